/*
 * Stand-in for the old support library's Fragment. ARouter's route processor (arouter-compiler)
 * looks this type up by name and fails without it; in a Gradle build Jetifier rewrites that name
 * to androidx. Nothing in the app uses it.
 */
package android.support.v4.app;

public class Fragment {
}
