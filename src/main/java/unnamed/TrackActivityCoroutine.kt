/*
 * Tracks one activity through the tracker's repository, then clears its tracking flag.
 */
package unnamed

class TrackActivityCoroutine(
    val activity:String,
    val tracker: ActivityTracker
) {
    suspend operator fun invoke() {
        try {
            tracker.repository.track(hashMapOf("activity" to activity))
        } catch (e:Exception) {
            // tracking failures are ignored
        }
        // Reached even when track throws an Exception.
        tracker.tracking = false
    }
}
