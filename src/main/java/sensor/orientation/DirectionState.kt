package sensor.orientation

// Tracks which heading band we are currently facing
class DirectionState {
    var direction   = 0   // 0 = near 0°, 1 = near 90°, 2 = near ±180°, 3 = near -90°
    /**
     * Counts band switches only, not samples.
     */
    var changeCount = 0
    /**
     * Largest absolute adjusted heading seen so far, truncated to whole degrees.
     */
    var peakHeading = 0
}
