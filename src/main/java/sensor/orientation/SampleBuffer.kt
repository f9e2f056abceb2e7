package sensor.orientation

// Ring buffer of the last six headings and their timestamps
class SampleBuffer {
    val samples         = DoubleArray(6)
    val timestamps      = DoubleArray(6)
    /**
     * One weight per slot, decreasing from newest to oldest; all three arrays must stay six long.
     */
    val weights         = doubleArrayOf(2.0, 1.5, 1.13, 0.84, 0.63, 0.47)
    /**
     * Slot written next; wraps back to 0 after 5.
     */
    var index           = 0
}
