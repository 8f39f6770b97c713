package lu.zalrilin.app.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class EmptyBodyToEmptyMessageConverter : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Message>? {
        if (type != Message::class.java) return null
        val delegate = retrofit.nextResponseBodyConverter<Message>(this, type, annotations)
        // A zero-length body becomes a Message with empty text without the delegate; unknown
        // length (-1) still reaches the delegate.
        return Converter { body ->
            if (body.contentLength() == 0L)
                Message().apply { message = "" }
            else
                delegate.convert(body)
        }
    }

}
