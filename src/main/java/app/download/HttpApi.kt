/*
 * Declares the Retrofit endpoints used to post RequestBean JSON, fetch bytes or a streamed file,
 * and upload multipart parts or a raw request body. Retrofit builds the implementation. Each @Url
 * target is used as given or resolved against the base URL. @HeaderMap adds per-call headers
 * beside the fixed JSON Content-type. The two methods bound to the uploadForm path give it with a
 * leading slash, so it replaces any path prefix on the base URL and only the base host is kept.
 */
package app.download

import com.brarator.asp.cherry.http.bean.RequestBean
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url
import retrofit2.Call

interface HttpApi {
  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @Headers("Content-type:application/json;charset=utf-8")
  @POST
  fun postJson(@Url desUrl: String, @Body jsonObject: RequestBean?, @HeaderMap map: Map<String, String>?): Call<String>?
  @Streaming
  @GET
  fun downloadFile(@Url url: String): Call<ResponseBody>

  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @Headers("Content-type:application/json;charset=utf-8")
  @POST
  fun postJsonFlowable(@Url desUrl: String, @Body jsonObject: RequestBean?,@HeaderMap map: Map<String, String>?): Flowable<String>

  /**
   * 以查询参数发起请求，返回字节数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * 查询参数
   */
  @GET
  @Headers("Content-type:application/json;charset=utf-8")
  fun queryForBytes(@Url desUrl: String, @QueryMap jsonObject: Map<String, String?>?,
                      @HeaderMap map: Map<String, String?>?): Call<ByteArray?>?

  /**
   * 单文件上传
   *
   * @param file
   * 文件
   */
  @Multipart
  @POST("/doc/api/file/uploadForm")
  fun uploadFile(@Part file: MultipartBody.Part?, @HeaderMap map: Map<String, String?>?): Call<String>?

  /**
   * @param params
   * 多文件上传的各部分
   */
  @Multipart
  @POST("/doc/api/file/uploadForm")
  fun uploadForm(@Part params: MutableList<MultipartBody.Part>?, @HeaderMap map: Map<String, String?>?): Call<String>?

  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @Headers("Content-type:application/json;charset=utf-8")
  @POST
  fun postJsonForBytes(@Url desUrl: String, @Body jsonObject: RequestBean?,
                       @HeaderMap map: Map<String, String?>?): Call<ByteArray?>?

  @POST
  fun uploadBody(@Url desUrl: String, @Body files: RequestBody,
                 @HeaderMap map: Map<String, String?>?): Call<String>?

  /**
   * 文件上传
   *
   * @param params
   * 文件部分
   */
  @Multipart
  @POST
  fun uploadMultipart(@Url desUrl: String, @Part params: List<MultipartBody.Part>, @HeaderMap map: Map<String, String?>?): Call<String>?
}
