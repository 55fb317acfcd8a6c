package com.jalnovo.view.util

import java.text.Collator
import java.util.Locale

/**
 * 汉字转字母: each Chinese character becomes the initial of its pinyin (found by where it sorts
 * among the first characters of each initial under the Chinese collator); other characters stay.
 */
class CharacterParserUtil private constructor() {

    private val collator = Collator.getInstance(Locale.CHINA)

    fun getSelling(s: String): String {
        val sb = StringBuilder()
        s.forEach { c ->
            if (Character.UnicodeScript.of(c.code) != Character.UnicodeScript.HAN) {
                sb.append(c)
                return@forEach
            }
            var letter = c
            for (i in BOUNDARIES.indices) {
                if (collator.compare(c.toString(), BOUNDARIES[i].toString()) >= 0) {
                    letter = LETTERS[i]
                }
            }
            sb.append(letter)
        }
        return sb.toString()
    }

    companion object {
        /** The first character (in pinyin order) of each initial, and that initial. */
        private const val BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝"
        private const val LETTERS = "abcdefghjklmnopqrstwxyz"
        private val instance = CharacterParserUtil()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun startWithLetter(s: String): Boolean = s.isNotEmpty() && s[0].lowercaseChar() in 'a'..'z'
    }
}
