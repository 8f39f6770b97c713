package lu.zalrilin.app.ui.news

/**
 * One news category name and whether it is selected, which defaults to true.
 */
data class NewsItemFilter(
    val category: String,
    var checked: Boolean = true
)
