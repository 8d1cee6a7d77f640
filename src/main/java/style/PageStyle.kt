package style

typealias PageStyle = page.PageStyle
