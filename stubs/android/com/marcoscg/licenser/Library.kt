// Stand-in for the Licenser library (JitPack only, not on Maven Central): a library the app uses, where it is published, its licence.
package com.marcoscg.licenser

class Library(val title: String, val url: String, val license: License)

enum class License(val title: String) {
    APACHE2("Apache License 2.0"),
    MIT("MIT License")
}
