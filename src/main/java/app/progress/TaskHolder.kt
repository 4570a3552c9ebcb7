/*
 * Shared holder whose config is read by FileHashCancelTask.
 */
package app.progress

object TaskHolder{
    // 切片上传任务队列
    var config: CallQueue = CallQueue()

}
