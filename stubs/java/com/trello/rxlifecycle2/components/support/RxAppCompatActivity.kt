// Stand-in for rxlifecycle2's RxAppCompatActivity, which is built on the old support library:
// the project binds nothing to its lifecycle, so it is the androidx AppCompatActivity itself.
package com.trello.rxlifecycle2.components.support

import androidx.appcompat.app.AppCompatActivity

abstract class RxAppCompatActivity : AppCompatActivity()
