/*
 * Lets the user pick up to nine stickers from a grid, switches the grid's category through a
 * navigation drawer, and returns RESULT_OK when the done button is tapped. The chosen items live
 * in ImageRepository's static selectedItems list, so the selection and the count text carry across
 * category switches and across visits to this screen. onCreate shows the count, builds the grid
 * over ImageRepository.filteredItems, then wires the drawer and opens it. Each drawer choice
 * passes another id array to buildItems and attaches a fresh adapter.
 */
package quavelio.zoomhdcamera.Studio;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavelio.zoomhdcamera.Studio.adapter.StickerAdapter;
import quavelio.zoomhdcamera.Studio.model.StickerItem;
import quavelio.zoomhdcamera.Studio.util.ImageRepository;

public class AddStickerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private RelativeLayout drawerOpenButton;
    private DrawerLayout drawerLayout;
    private GridView stickerGrid;
    private ImageView doneButton;
    private TextView selectedCountText;
    private StickerAdapter adapter;

    /**
     * Must run before anything uses drawerLayout, since onCreate opens the drawer right after this
     * call and onBackPressed queries it. The open button's listener can refer to drawerLayout
     * before it is assigned below because it only reads the field on a later tap.
     */
    private void initDrawer() {
        drawerOpenButton = (RelativeLayout) findViewById(R.id.iv_Drawer_Open);
        drawerOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Getting Navigation Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Disable tint for menu icons
        navigationView.setItemIconTintList(null);

        // Setting Navigation View Item Selected Listener
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initStickerGrid() {
        // initLists runs before buildItems, and the grid first shows the stickerIds category.
        ImageRepository.initLists();
        ImageRepository.buildItems(ImageRepository.stickerIds);
        stickerGrid = (GridView) findViewById(R.id.gridStickerList);

        setStickerAdapter();

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes filteredItems, the same list the adapter was built over, so a
                // tap maps to the item drawn in that cell.
                StickerItem item = ImageRepository.filteredItems.get(i);

                if (item.isSelected()) {
                    item.setSelected(false);
                    ImageRepository.selectedItems.remove(item);
                } else {
                    // A tenth pick is refused: with 9 already selected, the item stays unselected
                    // and only a toast appears. Deselecting is always allowed, so a tap on a
                    // selected item takes the count from 9 to 8.
                    if (ImageRepository.selectedItems.size() == 9) {
                        Toast.makeText(AddStickerActivity.this, "Can't select more then 9 stickers", Toast.LENGTH_SHORT).show();
                    } else {
                        item.setSelected(true);
                        ImageRepository.selectedItems.add(item);
                    }
                }

                // Runs for every tap, including rejected ones, so the text always matches
                // selectedItems.size().
                selectedCountText.setText(ImageRepository.selectedItems.size() + "/9 Stickers Selected");
                // Redraws the grid so the changed selected flag shows on the tapped cell.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A new adapter is built over filteredItems on every call, so a category switch shows the
     * rebuilt list.
     */
    private void setStickerAdapter() {
        adapter = new StickerAdapter(this, ImageRepository.filteredItems);
        stickerGrid.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_sticker);

        selectedCountText = (TextView) findViewById(R.id.tv_Stickers);
        // Counts the shared selectedItems list, so stickers picked on an earlier visit count
        // toward the nine.
        selectedCountText.setText(ImageRepository.selectedItems.size() + "/9 Stickers Selected");

        doneButton = (ImageView) findViewById(R.id.iv_Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Order matters: initDrawer assigns drawerLayout, which the next line uses.
        initStickerGrid();
        initDrawer();
        drawerLayout.openDrawer(Gravity.LEFT);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Each category passes its own id array to buildItems and reattaches the adapter, while
        // selectedItems is left as it is. An id not listed here changes nothing in the grid but
        // still closes the drawer.
        if (id == R.id.category1) {
            ImageRepository.buildItems(ImageRepository.stickerIds);
            setStickerAdapter();
        } else if (id == R.id.category2) {
            ImageRepository.buildItems(ImageRepository.clipartIds);
            setStickerAdapter();
        } else if (id == R.id.category3) {
            ImageRepository.buildItems(ImageRepository.helloIds);
            setStickerAdapter();
        } else if (id == R.id.category4) {
            ImageRepository.buildItems(ImageRepository.s1Ids);
            setStickerAdapter();
        } else if (id == R.id.category5) {
            ImageRepository.buildItems(ImageRepository.s2Ids);
            setStickerAdapter();
        } else if (id == R.id.category6) {
            ImageRepository.buildItems(ImageRepository.s5Ids);
            setStickerAdapter();
        } else if (id == R.id.category7) {
            ImageRepository.buildItems(ImageRepository.stiIds);
            setStickerAdapter();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only with the drawer closed does it leave the
        // screen through the default handling, without setting RESULT_OK.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }
}
