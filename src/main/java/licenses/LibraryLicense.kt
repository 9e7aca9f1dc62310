package licenses

/** A library the app uses, where it is published and under which licence. */
class LibraryLicense(val name: String, val url: String, val kind: LicenseKind)

enum class LicenseKind(val title: String) {
    APACHE_2("Apache License 2.0"),
    MIT("MIT License")
}
