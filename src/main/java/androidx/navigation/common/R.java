package androidx.navigation.common;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int action = 2130968578;

    public static int argType = 2130968637;

    public static int destination = 2130968969;

    public static int enterAnim = 2130969023;

    public static int exitAnim = 2130969034;

    public static int launchSingleTop = 2130969217;

    public static int mimeType = 2130969383;

    public static int nullable = 2130969452;

    public static int popEnterAnim = 2130969496;

    public static int popExitAnim = 2130969497;

    public static int popUpTo = 2130969498;

    public static int popUpToInclusive = 2130969499;

    public static int popUpToSaveState = 2130969500;

    public static int restoreState = 2130969535;

    public static int route = 2130969542;

    public static int startDestination = 2130969613;

    public static int uri = 2130969831;

    private attr() {
    }
  }

  public static final class styleable {
    public static int NavAction_android_id = 0;

    public static int NavAction_destination = 1;

    public static int NavAction_enterAnim = 2;

    public static int NavAction_exitAnim = 3;

    public static int NavAction_launchSingleTop = 4;

    public static int NavAction_popEnterAnim = 5;

    public static int NavAction_popExitAnim = 6;

    public static int NavAction_popUpTo = 7;

    public static int NavAction_popUpToInclusive = 8;

    public static int NavAction_popUpToSaveState = 9;

    public static int NavAction_restoreState = 10;

    public static int NavArgument_android_defaultValue = 1;

    public static int NavArgument_android_name = 0;

    public static int NavArgument_argType = 2;

    public static int NavArgument_nullable = 3;

    public static int NavDeepLink_action = 1;

    public static int NavDeepLink_android_autoVerify = 0;

    public static int NavDeepLink_mimeType = 2;

    public static int NavDeepLink_uri = 3;

    public static int NavGraphNavigator_startDestination = 0;

    public static int Navigator_android_id = 1;

    public static int Navigator_android_label = 0;

    public static int Navigator_route = 2;

    public static int[] NavAction = new int[] { 16842960, 2130968969, 2130969023, 2130969034, 2130969217, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969535 };

    public static int[] NavArgument = new int[] { 16842755, 16843245, 2130968637, 2130969452 };

    public static int[] NavDeepLink = new int[] { 16844014, 2130968578, 2130969383, 2130969831 };

    public static int[] NavGraphNavigator = new int[] { 2130969613 };

    public static int[] Navigator = new int[] { 16842753, 16842960, 2130969542 };

    private styleable() {
    }
  }
}
