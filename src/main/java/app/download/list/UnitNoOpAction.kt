package app.download.list

/**
 * Action that does nothing.
 */
object UnitNoOpAction : Function0<Unit> { override fun invoke() {} }
