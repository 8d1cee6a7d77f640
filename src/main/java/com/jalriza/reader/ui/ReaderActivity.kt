package com.jalriza.reader.ui

import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence

/** The reader under the name MainActivity and ExitReadRecommendBookDialog use. */
typealias ReaderActivity = MemorialInsufficientAbsence
