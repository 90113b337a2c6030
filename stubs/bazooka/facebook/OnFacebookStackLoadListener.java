// Stand-in for the Facebook ad stack's load listener.
package bazooka.facebook;

public interface OnFacebookStackLoadListener {
    void onLoaded();

    void onFailed();
}
