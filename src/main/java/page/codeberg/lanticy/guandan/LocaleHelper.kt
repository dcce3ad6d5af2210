/*
 * Stores the interface language in guandan_prefs and applies it in two ways: wrap gives a context
 * whose configuration carries that locale, and pushToPlatform hands it to the system's per-app
 * language on Android 13 and later. base is lateinit, so it must be set before appContext or get
 * runs. Each call rereads the preference, with nothing cached.
 */
package page.codeberg.lanticy.guandan

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringRes
import java.util.Locale

/** 界面语言：跟随系统，或固定为简体 / 繁体中文。id 存在 guandan_prefs 的 language 键下。 */
enum class LanguageMode(val id: String) {
    SYSTEM("system"),
    SIMPLIFIED_CHINESE("zh-CN"),
    TRADITIONAL_CHINESE("zh-TW"),
}

/** 按所选语言本地化上下文；base 是启动时存下的应用上下文。 */
object LocaleHelper {
    lateinit var base: Context

    /** 已保存的语言，缺失或无效时为跟随系统 */
    @JvmStatic
    fun current(ctx: Context): LanguageMode {
        val id = ctx.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE).getString("language", null)
        // Unknown or missing ids fall back to SYSTEM.
        return LanguageMode.entries.firstOrNull { it.id == id } ?: LanguageMode.SYSTEM
    }

    /** 用已保存的语言包装上下文；跟随系统时原样返回 */
    @JvmStatic
    fun wrap(ctx: Context): Context {
        val mode = current(ctx)
        if (mode == LanguageMode.SYSTEM) return ctx
        val config = Configuration(ctx.resources.configuration)
        config.setLocales(LocaleList(Locale.forLanguageTag(mode.id)))
        return ctx.createConfigurationContext(config)
    }

    /** 交给系统的应用语言（Android 13 起）；系统不支持时返回 false，由调用方重建界面 */
    @JvmStatic
    fun pushToPlatform(ctx: Context, mode: LanguageMode): Boolean {
        if (Build.VERSION.SDK_INT < 33) return false
        // SYSTEM becomes an empty list, which clears any per-app language.
        val locales = if (mode == LanguageMode.SYSTEM) LocaleList.getEmptyLocaleList() else LocaleList.forLanguageTags(mode.id)
        val manager = ctx.getSystemService(LocaleManager::class.java) ?: return false
        // An unchanged list also returns false, the same result as an unsupported platform.
        if (manager.applicationLocales == locales) return false
        manager.applicationLocales = locales
        return true
    }
}

/** 按所选语言本地化的应用上下文 */
val appContext: Context get() = LocaleHelper.wrap(LocaleHelper.base)

/**
 * Formats against a freshly wrapped base, so the text follows the latest saved language.
 */
fun get(@StringRes id: Int, vararg args: Any): String = appContext.getString(id, *args)
