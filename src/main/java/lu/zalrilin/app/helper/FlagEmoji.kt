package lu.zalrilin.app.helper

object FlagEmoji {

    /**
     * Transforms a two-letter ISO code to its corresponding flag Emoji.
     */
    @JvmStatic
    fun flagEmoji(isoCode:String?):String{
        isoCode?.let {
            if(isoCode.length==2){
                val code = if(isoCode.equals("uk",true)) "gb" else isoCode
                // Maps 'A'..'Z' to regional indicator symbols, so 'D' (0x44) becomes U+1F1E9.
                return code.toUpperCase().map{char-> char.toInt()-0x41+0x1F1E6}.joinToString(""){String(Character.toChars(it))}
            }
        }
        // Null or non-two-character input gives an empty string.
        return ""
    }

}
