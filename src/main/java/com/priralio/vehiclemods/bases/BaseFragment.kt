/*
 * An open Fragment subclass with no members, used as a common parent type.
 */
package com.priralio.vehiclemods.bases

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
