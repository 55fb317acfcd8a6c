package com.jalnovo.view.decoration

/**
 * The same decoration as LinearSpacesItemDecoration3 (right, left, space, firstTop, lastBottom).
 */
typealias LinearSpacesItemDecoration = LinearSpacesItemDecoration3
