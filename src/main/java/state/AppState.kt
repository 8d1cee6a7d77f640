package state

/**
 * Process-wide state flags.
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
    var status = 0
    var domain: Any? = null
    var screenshotFlag = 0
    var isUpgrade = false
}
