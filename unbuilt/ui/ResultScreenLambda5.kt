/*
 * Adapter whose invoke simply runs the wrapped no-argument action.
 */
package page.codeberg.lanticy.guandan.ui

internal class ResultScreenLambda5(
    private val action: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
