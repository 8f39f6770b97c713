package lu.zalrilin.app.helper

object FlagEmoji {

    /**
     * Transforms a two-letter ISO code to its corresponding flag Emoji.
     */
    @JvmStatic
    fun flagEmoji(ln:String?):String{
        ln?.let {
            if(ln.length==2){
                val l = if(ln.equals("uk",true)) "gb" else ln
                // Maps 'A'..'Z' to regional indicator symbols, so 'D' (0x44) becomes U+1F1E9.
                return l.toUpperCase().map{char-> char.toInt()-0x41+0x1F1E6}.joinToString(""){String(Character.toChars(it))}
            }
        }
        // Null or non-two-character input gives an empty string.
        return ""
    }

}
