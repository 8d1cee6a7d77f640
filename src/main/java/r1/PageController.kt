package r1

typealias PageController = pager.PageController
