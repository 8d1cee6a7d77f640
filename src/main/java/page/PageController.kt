package page

typealias PageController = pager.PageController
