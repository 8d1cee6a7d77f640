package state

/**
 * Process-wide state flags (launch.AppState and splash.SplashState are the same object under
 * other imports). status is another name of state, upgradeFlag of isUpgrade.
 */
object AppState {
    /** The splash has run in this process. */
    @JvmField
    var launched = false

    /** The stored app version differed from this one at start. */
    @JvmField
    var versionChanged = false

    var deviceId = ""
    var hideBooksLoaded = false
    var state = 0
    var status: Int
        get() = state
        set(value) {
            state = value
        }
    var domain: Any? = null
    var screenshotFlag = 0
    var isUpgrade = false
    var upgradeFlag: Boolean
        get() = isUpgrade
        set(value) {
            isUpgrade = value
        }
}
