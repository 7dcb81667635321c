package android.support.v7.app;

/** Stand-in for the support library's activity base under its shrunk name: the same AppCompatActivity. */
public class c extends AppCompatActivity {
}
