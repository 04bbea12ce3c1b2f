package com.mi.great.features.settings

sealed class ChangePasswordState {

    // state a newly created or idle view is in
    object Idle : ChangePasswordState()

    // form filled out and validated
    object Validated : ChangePasswordState()

    /**
     * Set before the request is made; it ends in Success or ChangeError.
     */
    object Loading : ChangePasswordState()

    object Success : ChangePasswordState()

    data class ChangeError(val error: Throwable) : ChangePasswordState()

}
