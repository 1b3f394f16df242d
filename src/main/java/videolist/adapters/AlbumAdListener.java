package videolist.adapters;

/**
 * Ad callbacks for one AlbumAdapter. Only a() acts.
 */
public class AlbumAdListener extends g3.b_2 {
    public final AlbumAdapter albumAdapter;

    public AlbumAdListener(AlbumAdapter albumAdapter) {
        this.albumAdapter = albumAdapter;
    }

    @Override
    public void d() {

    }

    @Override
    public void a() {
        // Asks the adapter to load a fresh interstitial.
        albumAdapter.loadInterstitial();
    }

    @Override
    public void e() {

    }

}
