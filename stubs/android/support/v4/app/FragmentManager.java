// Stand-in for the support library's FragmentManager: finds fragments through the platform one.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) platform.findFragmentById(id);
    }
}
