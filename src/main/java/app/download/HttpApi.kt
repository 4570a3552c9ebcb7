package app.download

import com.brarator.asp.cherry.http.bean.RequestBean
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Part as u1427_2
import retrofit2.http.QueryMap as u1d62_2
import retrofit2.http.Body as u2bb_2
import retrofit2.http.GET as u2c6_2
import retrofit2.http.HeaderMap as u2cb_2
import retrofit2.http.Headers as u2ce_2
import retrofit2.http.Multipart as u2cf_2
import retrofit2.http.POST as u640_2
import retrofit2.http.Streaming as ufe73_2
import retrofit2.http.Url as uff9e_2
import retrofit2.Call as u2bc_2

interface HttpApi {
  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @u2ce_2("Content-type:application/json;charset=utf-8")
  @u640_2
  fun postJson(@uff9e_2 desUrl: String, @u2bb_2 jsonObject: RequestBean?, @u2cb_2 map: Map<String, String>?): u2bc_2<String>?
  @ufe73_2
  @u2c6_2
  fun downloadFile(@uff9e_2 url: String): u2bc_2<ResponseBody>

  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @u2ce_2("Content-type:application/json;charset=utf-8")
  @u640_2
  fun postJsonFlowable(@uff9e_2 desUrl: String, @u2bb_2 jsonObject: RequestBean?,@u2cb_2 map: Map<String, String>?): Flowable<String>

  /**
   * 以查询参数发起请求，返回字节数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * 查询参数
   */
  @u2c6_2
  @u2ce_2("Content-type:application/json;charset=utf-8")
  fun queryForBytes(@uff9e_2 desUrl: String, @u1d62_2 jsonObject: Map<String, String?>?,
                      @u2cb_2 map: Map<String, String?>?): u2bc_2<ByteArray?>?

  /**
   * 单文件上传
   *
   * @param file
   * 文件
   */
  @u2cf_2
  @u640_2("/doc/api/file/uploadForm")
  fun uploadFile(@u1427_2 file: MultipartBody.Part?, @u2cb_2 map: Map<String, String?>?): u2bc_2<String>?

  /**
   * @param params
   * 多文件上传的各部分
   */
  @u2cf_2
  @u640_2("/doc/api/file/uploadForm")
  fun uploadForm(@u1427_2 params: MutableList<MultipartBody.Part>?, @u2cb_2 map: Map<String, String?>?): u2bc_2<String>?

  /**
   * 提交JSON数据
   *
   * @param desUrl
   * 目标地址
   * @param jsonObject
   * JSON格式数据
   */
  @u2ce_2("Content-type:application/json;charset=utf-8")
  @u640_2
  fun postJsonForBytes(@uff9e_2 desUrl: String, @u2bb_2 jsonObject: RequestBean?,
                       @u2cb_2 map: Map<String, String?>?): u2bc_2<ByteArray?>?

  @u640_2
  fun uploadBody(@uff9e_2 desUrl: String, @u2bb_2 files: RequestBody,
                 @u2cb_2 map: Map<String, String?>?): u2bc_2<String>?

  /**
   * 文件上传
   *
   * @param params
   * 文件部分
   */
  @u2cf_2
  @u640_2
  fun uploadMultipart(@uff9e_2 desUrl: String, @u1427_2 params: List<MultipartBody.Part>, @u2cb_2 map: Map<String, String?>?): u2bc_2<String>?
}
