package app.ui

class SearchQuery(var query: String? = null)
