package com.torrifen.filemanager.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/** Colours comments, strings, numbers and keywords by file extension; it only adds spans, never characters. */
object SyntaxHighlighter {
    private val commentColor = Color(0xFF808080)
    private val stringColor = Color(0xFF6A9955)
    private val numberColor = Color(0xFFB5CEA8)
    private val keywordColor = Color(0xFFCC7832)

    private const val SLASH_COMMENT = """//[^\n]*|/\*[\s\S]*?(?:\*/|$)"""
    private const val HASH_COMMENT = """#[^\n]*"""
    private const val DOUBLE = """"(?:\\.|[^"\\\n])*""""
    private const val SINGLE = """'(?:\\.|[^'\\\n])*'"""
    private const val TRIPLE = """"{3}[\s\S]*?"{3}"""
    private const val NUMBER = """\b(?:0[xX][0-9a-fA-F]+|\d+(?:\.\d+)?(?:[eE][+-]?\d+)?)[fFlLuU]?\b"""

    /** One pass: group 1 comment, 2 string, 3 number, 4 keyword; the first alternative to match wins. */
    private class Language(comment: String, strings: String, keywords: String) {
        val regex = Regex("($comment)|($strings)|($NUMBER)|($keywords)")
    }

    private fun words(list: String) = """\b(?:${list.trim().split(Regex("\\s+")).joinToString("|")})\b"""

    private val kotlin = Language(
        SLASH_COMMENT, "$TRIPLE|$DOUBLE|$SINGLE",
        words("package import class interface object fun val var if else when for while do return break continue try catch finally throw is in as null true false this super override private public protected internal open abstract data sealed enum companion suspend const lateinit init typealias"),
    )
    private val java = Language(
        SLASH_COMMENT, "$DOUBLE|$SINGLE",
        words("package import class interface enum extends implements public private protected static final abstract void int long short byte char boolean float double new return if else switch case default for while do break continue try catch finally throw throws this super null true false synchronized instanceof var"),
    )
    private val script = Language(
        SLASH_COMMENT, "$DOUBLE|$SINGLE|`[^`]*`",
        words("var let const function return if else for while do switch case default break continue new this class extends import export from async await try catch finally throw typeof instanceof null undefined true false of in interface type"),
    )
    private val cLike = Language(
        SLASH_COMMENT, "$DOUBLE|$SINGLE",
        words("int char void return if else for while do switch case default break continue struct typedef const static unsigned signed long short float double sizeof class public private protected new delete namespace using template include define"),
    )
    private val python = Language(
        HASH_COMMENT, "$TRIPLE|'''[\\s\\S]*?'''|$DOUBLE|$SINGLE",
        words("def class return if elif else for while in not and or is None True False import from as with try except finally raise lambda pass break continue yield global nonlocal async await self"),
    )
    private val shell = Language(
        HASH_COMMENT, "$DOUBLE|$SINGLE",
        words("if then else elif fi for while do done case esac function return in export local echo"),
    )
    private val json = Language(SLASH_COMMENT, DOUBLE, words("true false null"))
    private val markup = Language("""<!--[\s\S]*?(?:-->|$)""", "$DOUBLE|$SINGLE", """</?[\w:.-]+|/?>""")

    private val languages = mapOf(
        "kt" to kotlin, "kts" to kotlin, "gradle" to kotlin,
        "java" to java,
        "js" to script, "mjs" to script, "jsx" to script, "ts" to script, "tsx" to script,
        "c" to cLike, "h" to cLike, "cpp" to cLike, "hpp" to cLike, "cs" to cLike,
        "py" to python,
        "sh" to shell, "bash" to shell,
        "json" to json,
        "xml" to markup, "html" to markup, "htm" to markup, "svg" to markup,
    )

    fun highlight(text: String, extension: String): AnnotatedString {
        val language = languages[extension.lowercase()] ?: return AnnotatedString(text)
        return buildAnnotatedString {
            append(text)
            for (match in language.regex.findAll(text)) {
                val color = when {
                    match.groups[1] != null -> commentColor
                    match.groups[2] != null -> stringColor
                    match.groups[3] != null -> numberColor
                    else -> keywordColor
                }
                addStyle(SpanStyle(color = color), match.range.first, match.range.last + 1)
            }
        }
    }
}
