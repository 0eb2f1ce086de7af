package android.support.v7;

/*
    This Fragment is in charge of showing the favorite videos, with the history's row actions.
 */

public class FavoritesFragment extends HistoryFragment {

    public FavoritesFragment() {
        file = "fav-001";
    }

}
