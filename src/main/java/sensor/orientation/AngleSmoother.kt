/*
 * Smooths heading angles with an exponentially weighted average over a ring buffer of past
 * samples. The window size and decay are fixed from fastMode on the first call, so later fastMode
 * values are ignored.
 */
package sensor.orientation

// Weighted moving average smoother for heading angles
class AngleSmoother {
    var count           = 0
    var windowSize      = 14
    var angleHistory: DoubleArray? = null
    var decayWeights: DoubleArray? = null
    var decayFactor     = 0.88
    var initialized     = false

    fun smooth(angle: Double, fastMode: Boolean): Double {
        if (!initialized) {
            if (fastMode) {
                decayFactor = 0.75
                windowSize  = 6
            } else {
                decayFactor = 0.88
                windowSize  = 14
            }
            angleHistory = DoubleArray(windowSize)
            val w        = DoubleArray(windowSize)
            var decay    = 1.000000
            for (i in 0 until windowSize) { w[i] = decay; decay *= decayFactor }
            decayWeights = w
            initialized  = true
        }

        var weightedSum  = 0.0
        var totalWeight  = 0.0

        for (i in 0 until windowSize) {
            if (i >= count) break
            // i = 0 reads the newest stored sample. For example, with count 15 and window 14, idx
            // is (15-1-0+14)%14 = 0, the slot written on the previous call.
            val idx = (count - 1 - i + windowSize) % windowSize

            // Near the ±180° boundary, unwrap negative samples before averaging
            if (angle > 135 || angle < -135) {
                var sample = angleHistory!![idx]
                if (sample < 0) sample += 360
                weightedSum += decayWeights!![i] * sample
            } else {
                weightedSum += decayWeights!![i] * angleHistory!![idx]
            }
            totalWeight += decayWeights!![i]
        }

        angleHistory!![count % windowSize] = angle
        count++

        var result = if (totalWeight > 0) weightedSum / totalWeight else angle
        // For example, angle 170 with one past sample of -170 unwraps that sample to 190, averages
        // to 190 and returns -170.
        if ((angle > 135 || angle < -135) && result > 180) result -= 360
        return result
    }
}
