package http

import retrofit2.HttpException
import retrofit2.Response

/**
 * Thrown for a non-2xx response; code(), message() and response() come from HttpException.
 */
class CherryHttpException(response: Response<*>) : HttpException(response)
