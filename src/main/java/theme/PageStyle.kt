package theme

typealias PageStyle = page.PageStyle
