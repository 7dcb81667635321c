/*
 * Holds sticker drawable resource ids in static lists, one per group, plus a fixed mixedIds array
 * that draws on several groups. initLists must run first: it replaces every group list and
 * filteredItems with fresh instances and fills the groups. buildItems then takes one group list
 * and rebuilds filteredItems, pairing each id with a flag set when selectedItems already holds
 * that id. selectedItems is never reset here, so selections survive a call to initLists.
 */
package quavelio.zoomhdcamera.Studio.util;

import java.util.ArrayList;

import quavelio.zoomhdcamera.Studio.R;
import quavelio.zoomhdcamera.Studio.model.StickerItem;

public class ImageRepository {

    /**
     * Read by buildItems but never changed in this class; its entries decide which flags come out
     * true.
     */
    public static ArrayList<StickerItem> selectedItems = new ArrayList<>();
    /**
     * Each group list stays empty until initLists runs, so buildItems on one of them before that
     * yields an empty filteredItems.
     */
    public static ArrayList<Integer> stickerIds = new ArrayList<>();
    public static ArrayList<Integer> clipartIds = new ArrayList<>();
    public static ArrayList<Integer> helloIds = new ArrayList<>();
    public static ArrayList<Integer> s1Ids = new ArrayList<>();
    public static ArrayList<Integer> s2Ids = new ArrayList<>();
    public static ArrayList<Integer> s5Ids = new ArrayList<>();
    public static ArrayList<Integer> stiIds = new ArrayList<>();
    /**
     * Output of buildItems; initLists swaps in a new instance, so a reference taken earlier keeps
     * pointing at the old list.
     */
    public static ArrayList<StickerItem> filteredItems = new ArrayList<>();

    /**
     * Scratch flag for buildItems; it is false between calls, since each id resets it.
     */
    public static boolean matchFound = false;

    /**
     * 29 ids in a fixed order; each also appears in its group list once initLists has run, such as
     * clipart_6 in clipartIds.
     */
    public static Integer[] mixedIds = {R.drawable.clipart_6, R.drawable.hello_5, R.drawable.s1_3,
            R.drawable.clipart_16,R.drawable.s2_7,R.drawable.s1_7
            ,R.drawable.s1_8,R.drawable.hello_13,R.drawable.s1_20,R.drawable.s1_17
            ,R.drawable.s1_22,R.drawable.s1_23,R.drawable.s2_19,R.drawable.s2_18
            ,R.drawable.s1_24,R.drawable.s5_16,R.drawable.s5_1,R.drawable.s2_22
            ,R.drawable.s2_16,R.drawable.hello_12,R.drawable.s5_18,R.drawable.s1_25
            ,R.drawable.hello_11,R.drawable.s5_17,R.drawable.sti_1,R.drawable.s5_15
            ,R.drawable.hello_14,R.drawable.s1_21,R.drawable.hello_15
    };

    /**
     * Assigns new lists instead of clearing, so calling it twice does not double the entries, and
     * nothing outside the class writes to the new lists in between.
     */
    public static void initLists()
    {
        stickerIds = new ArrayList<>();
        clipartIds = new ArrayList<>();
        helloIds = new ArrayList<>();
        s1Ids = new ArrayList<>();
        s2Ids = new ArrayList<>();
        s5Ids = new ArrayList<>();
        stiIds = new ArrayList<>();
        filteredItems = new ArrayList<>();

        // Insertion order is list order: index k holds s_(k+1), 30 ids in all.
        stickerIds.add(R.drawable.s_1);
        stickerIds.add(R.drawable.s_2);
        stickerIds.add(R.drawable.s_3);
        stickerIds.add(R.drawable.s_4);
        stickerIds.add(R.drawable.s_5);
        stickerIds.add(R.drawable.s_6);
        stickerIds.add(R.drawable.s_7);
        stickerIds.add(R.drawable.s_8);
        stickerIds.add(R.drawable.s_9);
        stickerIds.add(R.drawable.s_10);
        stickerIds.add(R.drawable.s_11);
        stickerIds.add(R.drawable.s_12);
        stickerIds.add(R.drawable.s_13);
        stickerIds.add(R.drawable.s_14);
        stickerIds.add(R.drawable.s_15);
        stickerIds.add(R.drawable.s_16);
        stickerIds.add(R.drawable.s_17);
        stickerIds.add(R.drawable.s_18);
        stickerIds.add(R.drawable.s_19);
        stickerIds.add(R.drawable.s_20);
        stickerIds.add(R.drawable.s_21);
        stickerIds.add(R.drawable.s_22);
        stickerIds.add(R.drawable.s_23);
        stickerIds.add(R.drawable.s_24);
        stickerIds.add(R.drawable.s_25);
        stickerIds.add(R.drawable.s_26);
        stickerIds.add(R.drawable.s_27);
        stickerIds.add(R.drawable.s_28);
        stickerIds.add(R.drawable.s_29);
        stickerIds.add(R.drawable.s_30);

        // 28 ids, sti_1 at index 0 through sti_28 at index 27.
        stiIds.add(R.drawable.sti_1);
        stiIds.add(R.drawable.sti_2);
        stiIds.add(R.drawable.sti_3);
        stiIds.add(R.drawable.sti_4);
        stiIds.add(R.drawable.sti_5);
        stiIds.add(R.drawable.sti_6);
        stiIds.add(R.drawable.sti_7);
        stiIds.add(R.drawable.sti_8);
        stiIds.add(R.drawable.sti_9);
        stiIds.add(R.drawable.sti_10);
        stiIds.add(R.drawable.sti_11);
        stiIds.add(R.drawable.sti_12);
        stiIds.add(R.drawable.sti_13);
        stiIds.add(R.drawable.sti_14);
        stiIds.add(R.drawable.sti_15);
        stiIds.add(R.drawable.sti_16);
        stiIds.add(R.drawable.sti_17);
        stiIds.add(R.drawable.sti_18);
        stiIds.add(R.drawable.sti_19);
        stiIds.add(R.drawable.sti_20);
        stiIds.add(R.drawable.sti_21);
        stiIds.add(R.drawable.sti_22);
        stiIds.add(R.drawable.sti_23);
        stiIds.add(R.drawable.sti_24);
        stiIds.add(R.drawable.sti_25);
        stiIds.add(R.drawable.sti_26);
        stiIds.add(R.drawable.sti_27);
        stiIds.add(R.drawable.sti_28);

        // 25 ids, clipart_1 through clipart_25.
        clipartIds.add(R.drawable.clipart_1);
        clipartIds.add(R.drawable.clipart_2);
        clipartIds.add(R.drawable.clipart_3);
        clipartIds.add(R.drawable.clipart_4);
        clipartIds.add(R.drawable.clipart_5);
        clipartIds.add(R.drawable.clipart_6);
        clipartIds.add(R.drawable.clipart_7);
        clipartIds.add(R.drawable.clipart_8);
        clipartIds.add(R.drawable.clipart_9);
        clipartIds.add(R.drawable.clipart_10);
        clipartIds.add(R.drawable.clipart_11);
        clipartIds.add(R.drawable.clipart_12);
        clipartIds.add(R.drawable.clipart_13);
        clipartIds.add(R.drawable.clipart_14);
        clipartIds.add(R.drawable.clipart_15);
        clipartIds.add(R.drawable.clipart_16);
        clipartIds.add(R.drawable.clipart_17);
        clipartIds.add(R.drawable.clipart_18);
        clipartIds.add(R.drawable.clipart_19);
        clipartIds.add(R.drawable.clipart_20);
        clipartIds.add(R.drawable.clipart_21);
        clipartIds.add(R.drawable.clipart_22);
        clipartIds.add(R.drawable.clipart_23);
        clipartIds.add(R.drawable.clipart_24);
        clipartIds.add(R.drawable.clipart_25);

        // 20 ids, hello_1 through hello_20.
        helloIds.add(R.drawable.hello_1);
        helloIds.add(R.drawable.hello_2);
        helloIds.add(R.drawable.hello_3);
        helloIds.add(R.drawable.hello_4);
        helloIds.add(R.drawable.hello_5);
        helloIds.add(R.drawable.hello_6);
        helloIds.add(R.drawable.hello_7);
        helloIds.add(R.drawable.hello_8);
        helloIds.add(R.drawable.hello_9);
        helloIds.add(R.drawable.hello_10);
        helloIds.add(R.drawable.hello_11);
        helloIds.add(R.drawable.hello_12);
        helloIds.add(R.drawable.hello_13);
        helloIds.add(R.drawable.hello_14);
        helloIds.add(R.drawable.hello_15);
        helloIds.add(R.drawable.hello_16);
        helloIds.add(R.drawable.hello_17);
        helloIds.add(R.drawable.hello_18);
        helloIds.add(R.drawable.hello_19);
        helloIds.add(R.drawable.hello_20);

        // 25 ids, s1_1 through s1_25.
        s1Ids.add(R.drawable.s1_1);
        s1Ids.add(R.drawable.s1_2);
        s1Ids.add(R.drawable.s1_3);
        s1Ids.add(R.drawable.s1_4);
        s1Ids.add(R.drawable.s1_5);
        s1Ids.add(R.drawable.s1_6);
        s1Ids.add(R.drawable.s1_7);
        s1Ids.add(R.drawable.s1_8);
        s1Ids.add(R.drawable.s1_9);
        s1Ids.add(R.drawable.s1_10);
        s1Ids.add(R.drawable.s1_11);
        s1Ids.add(R.drawable.s1_12);
        s1Ids.add(R.drawable.s1_13);
        s1Ids.add(R.drawable.s1_14);
        s1Ids.add(R.drawable.s1_15);
        s1Ids.add(R.drawable.s1_16);
        s1Ids.add(R.drawable.s1_17);
        s1Ids.add(R.drawable.s1_18);
        s1Ids.add(R.drawable.s1_19);
        s1Ids.add(R.drawable.s1_20);
        s1Ids.add(R.drawable.s1_21);
        s1Ids.add(R.drawable.s1_22);
        s1Ids.add(R.drawable.s1_23);
        s1Ids.add(R.drawable.s1_24);
        s1Ids.add(R.drawable.s1_25);

        // 25 ids, s2_1 through s2_25.
        s2Ids.add(R.drawable.s2_1);
        s2Ids.add(R.drawable.s2_2);
        s2Ids.add(R.drawable.s2_3);
        s2Ids.add(R.drawable.s2_4);
        s2Ids.add(R.drawable.s2_5);
        s2Ids.add(R.drawable.s2_6);
        s2Ids.add(R.drawable.s2_7);
        s2Ids.add(R.drawable.s2_8);
        s2Ids.add(R.drawable.s2_9);
        s2Ids.add(R.drawable.s2_10);
        s2Ids.add(R.drawable.s2_11);
        s2Ids.add(R.drawable.s2_12);
        s2Ids.add(R.drawable.s2_13);
        s2Ids.add(R.drawable.s2_14);
        s2Ids.add(R.drawable.s2_15);
        s2Ids.add(R.drawable.s2_16);
        s2Ids.add(R.drawable.s2_17);
        s2Ids.add(R.drawable.s2_18);
        s2Ids.add(R.drawable.s2_19);
        s2Ids.add(R.drawable.s2_20);
        s2Ids.add(R.drawable.s2_21);
        s2Ids.add(R.drawable.s2_22);
        s2Ids.add(R.drawable.s2_23);
        s2Ids.add(R.drawable.s2_24);
        s2Ids.add(R.drawable.s2_25);

        // 20 ids, s5_1 through s5_20.
        s5Ids.add(R.drawable.s5_1);
        s5Ids.add(R.drawable.s5_2);
        s5Ids.add(R.drawable.s5_3);
        s5Ids.add(R.drawable.s5_4);
        s5Ids.add(R.drawable.s5_5);
        s5Ids.add(R.drawable.s5_6);
        s5Ids.add(R.drawable.s5_7);
        s5Ids.add(R.drawable.s5_8);
        s5Ids.add(R.drawable.s5_9);
        s5Ids.add(R.drawable.s5_10);
        s5Ids.add(R.drawable.s5_11);
        s5Ids.add(R.drawable.s5_12);
        s5Ids.add(R.drawable.s5_13);
        s5Ids.add(R.drawable.s5_14);
        s5Ids.add(R.drawable.s5_15);
        s5Ids.add(R.drawable.s5_16);
        s5Ids.add(R.drawable.s5_17);
        s5Ids.add(R.drawable.s5_18);
        s5Ids.add(R.drawable.s5_19);
        s5Ids.add(R.drawable.s5_20);
    }

    // Builds an item per id, flagged when the id is already among selectedItems.
    public static void buildItems(ArrayList<Integer> list)
    {
        // Clearing keeps the same instance, unlike initLists, so references already held to
        // filteredItems see the rebuilt contents.
        filteredItems.clear();
        for (int i = 0; i < list.size(); i++) {
            // The scan does not stop at the first match, so the cost is list.size() times
            // selectedItems.size(). Duplicates in selectedItems still give a single true flag.
            for (int j = 0; j < selectedItems.size(); j++) {
                StickerItem item = selectedItems.get(j);
                // equals compares boxed ids by value, so a match does not depend on both sides
                // being the same Integer object.
                if (list.get(i).equals(item.getResId())) {
                    matchFound = true;
                }
            }

            // For list [A, B, C] with one selected item holding B, filteredItems becomes (A,
            // false), (B, true), (C, false) in list order.
            filteredItems.add(new StickerItem(list.get(i), matchFound));
            // Without this reset, one match would carry over and flag every later id in the list
            // as true.
            matchFound = false;
        }
    }
}
