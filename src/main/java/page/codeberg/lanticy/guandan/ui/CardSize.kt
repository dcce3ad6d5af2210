/*
 * Card size options, each with an id and a label string, plus a composition local that throws if
 * it is read without a provided CardSizeController.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.staticCompositionLocalOf
import page.codeberg.lanticy.guandan.R

/** 牌面大小：自动按系统字号放大，或固定为标准 / 大。id 存在 guandan_prefs 的 cardSizeMode 键下。 */
enum class CardSizeMode(@JvmField val id: String, @StringRes val labelRes: Int) {
    AUTO("auto", R.string.card_size_auto),
    STANDARD("standard", R.string.card_size_standard),
    LARGE("large", R.string.card_size_large),
}

val LocalCardSizeController = staticCompositionLocalOf<CardSizeController> { error("no CardSizeController") }
