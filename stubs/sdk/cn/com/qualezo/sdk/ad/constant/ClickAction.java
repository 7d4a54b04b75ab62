// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.constant;

public enum ClickAction {
    LandingPage("landing"), Download("download"), JumpToApp("deeplink"), SystemBrowser("browser");

    private final String value;

    ClickAction(String value) {
        this.value = value;
    }

    public static ClickAction fromValue(String value) {
        for (ClickAction action : values()) {
            if (action.value.equals(value)) {
                return action;
            }
        }
        return null;
    }
}
