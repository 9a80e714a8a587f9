/*
 * Inflates a vector resource from an XML parser. It creates a builder from the parser's attribute
 * set, then calls parseElement on each event until the document ends. It returns the built image
 * vector together with the given changing configurations.
 */
@file:JvmName("VectorXmlParser")

package unnamed

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.Xml
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

@Throws(XmlPullParserException::class, IOException::class)
internal fun inflateFromXml(
    theme: Resources.Theme?,
    res: Resources,
    parser: XmlResourceParser,
    changingConfigurations: Int
): VectorResource {
    val attrs = Xml.asAttributeSet(parser)
    val wrapper = ParserWrapper(parser)
    val builder = createBuilder(
        parser = wrapper,
        resources = res,
        theme = theme,
        attrs = attrs
    )

    // pathName starts at 0, and each parseElement call returns the value passed to the next call.
    var pathName = 0
    while (!isEndOfDocument(parser)) {
        pathName = parseElement(
            parser = wrapper,
            resources = res,
            attrs = attrs,
            theme = theme,
            builder = builder,
            pathName = pathName
        )
        parser.next()
    }
    return VectorResource(imageVector = builder.build(), config = changingConfigurations)
}
