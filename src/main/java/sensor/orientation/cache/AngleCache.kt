package sensor.orientation.cache

/**
 * Stores angle/distance pairs keyed by five integer parameters.
 */
class AngleCache {

    /**
     * These maps are shared by every AngleCache because they live in the companion.
     */
    companion object {
        /**
         * Primary cache: keyed by "<swxsh>x<swmxsh>:<swxrh>x<swmxrh>:<ncsh>".
         */
        @JvmField
        var primaryCache = HashMap<String, CachedAngle>()

        /**
         * Secondary cache with the same key structure.
         */
        @JvmField
        var secondaryCache = HashMap<String, CachedAngle>()

        /**
         * Builds the cache lookup key.
         */
        @JvmStatic
        fun buildKey(xDangerSh: Int, mxDangerSh: Int, xDangerRh: Int, mxDangerRh: Int, ncSh: Int): String {
            // For example, buildKey(1, 2, 3, 4, 5) gives "1x2:3x4:5".
            return "$xDangerSh" + "x" + mxDangerSh + ":" + xDangerRh + "x" + mxDangerRh + ":" + ncSh
        }

        /**
         * Stores a computed angle/distance pair in both caches.
         * Only stores if angle is in [0, π/2] and distance is in (0, 100).
         */
        @JvmStatic
        fun store(
            angle: Double,
            distance: Double,
            swxsh: Int,
            swmxsh: Int,
            swxrh: Int,
            swmxrh: Int,
            ncsh: Int
        ) {
            // Angles from 0 to π/2 inclusive and distances strictly between 0 and 100 are stored;
            // anything else is silently dropped.
            if (angle >= 0.000000 && angle <= 1.5707963267948966 && 0.000000 < distance && distance < 100) {
                val key = buildKey(swxsh, swmxsh, swxrh, swmxrh, ncsh)
                // A matching key is overwritten. Each map gets its own instance, so changing a
                // cached pair in one map leaves the other unchanged.
                primaryCache[key] = CachedAngle(angle, distance)
                secondaryCache[key] = CachedAngle(angle, distance)
            }
        }
    }
}
