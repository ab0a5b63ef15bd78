package app.network

/**
 * Pretty-prints JSON text by inserting line breaks and tab indents around brackets and commas,
 * character by character, without parsing it.
 */
object JsonFormatter {
    fun format(jsonString: String?): String {
        if (null == jsonString || jsonString == "") {
            return ""
        }
        val sb = StringBuilder()
        var last = '\u0000'
        var current = '\u0000'
        // Counts quote characters seen so far; an odd count means the scan is inside a string.
        var inQuote = 0
        var indent = 0
        // Example: {"a":1,"b":2} yields four lines: {, then a tab and "a":1, then a tab and "b":2,
        // then }.
        for (i in jsonString.indices) {
            last = current
            current = jsonString[i]
            when (current) {
                '"' -> {
                    sb.append(current)
                    inQuote++
                }

                '{', '[' -> {
                    sb.append(current)
                    sb.append('\n')
                    ++indent
                    appendIndent(sb, indent)
                }

                ']', '}' -> {
                    // Closing brackets go on their own line, one level shallower than their
                    // contents.
                    sb.append('\n')
                    --indent
                    appendIndent(sb, indent)
                    sb.append(current)
                }

                ',' -> {
                    sb.append(current)
                    // 遇到逗号时,如果不是引号内的逗号,则在其后换行
                    // inQuote%2 == 0 说明在引号外
                    // last != '\\' 说明不是转义字符,
                    if (inQuote % 2 == 0 && last != '\\') {
                        sb.append('\n')
                        appendIndent(sb, indent)
                    }
                }

                else -> sb.append(current)
            }
        }
        return sb.toString()
    }

    fun appendIndent(sb: StringBuilder, indent: Int) {
        for (i in 0 until indent) {
            // 或两个空格,或四个,自己定义
            sb.append('\t')
        }
    }
}
