package app.detail.ui

internal class ToggleAction(
    private val adapter: TrailerAdapter
) : (Boolean) -> Unit {
    /**
     * A false value is ignored; only true reaches onStateChange.
     */
    override fun invoke(check: Boolean) {
        if (check) adapter.onStateChange?.invoke(true)
    }
}
