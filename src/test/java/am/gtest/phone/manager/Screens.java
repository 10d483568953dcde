package am.gtest.phone.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What the list screens' tests share: the toolbar menu, typing a search, and the rows shown. */
final class Screens {
    private Screens() {
    }

    static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Types the query, then lays out the rows. Robolectric runs a Filter's two halves at once on
     * this thread; on a device performFiltering runs on the filter's own thread, so first it runs
     * alone here, and must leave the shown list as it is for publishResults to change.
     */
    static void search(Activity activity, RecyclerView rows, String query) {
        int count = rows.getAdapter().getItemCount();
        ReflectionHelpers.callInstanceMethod(Filter.class, ((Filterable) rows.getAdapter()).getFilter(),
                "performFiltering", ClassParameter.from(CharSequence.class, query));
        assertEquals(count, rows.getAdapter().getItemCount());
        ((SearchView) toolbarMenu(activity).findItem(R.id.itemSearch).getActionView()).setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> shown(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
