/*
 * Wraps an outcome as success with data, error with exception, unauthorized, or not found.
 */
package com.sybetra.android

sealed class Result<out R>{
    data class Error(val exception: Exception): Result<Nothing>()

    class Unauthorized(): Result<Nothing>()

    class NotFound: Result<Nothing>()

    data class Success<out T>(val data: T): Result<T>()
}
