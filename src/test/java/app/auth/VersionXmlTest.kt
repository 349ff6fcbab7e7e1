/*
 * Checks two helpers under Robolectric. Version strings of exactly three dotted parts become six
 * digits, and an XML pull stream becomes nested JSON. The XML test wraps a framework pull parser
 * in a dynamic proxy so that it can be passed where an XmlResourceParser is required, forwarding
 * each call by method name and parameter types.
 */
package app.auth

import android.content.res.XmlResourceParser
import android.util.Xml
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VersionXmlTest {
    @Test
    fun versionsBecomeSixDigits() {
        // Each part is zero-padded to two digits ("1", "2", "10" gives "01", "02", "10"); two
        // parts or four parts give all zeros instead.
        assertEquals("010210", VersionUtil.normalizeVersion("1.2.10"))
        assertEquals("000000", VersionUtil.normalizeVersion("1.2"))
        assertEquals("000000", VersionUtil.normalizeVersion("1.2.3.4"))
    }

    @Test
    fun xmlBecomesJson() {
        val pull = Xml.newPullParser()
        pull.setInput(StringReader("<config a=\"1\"><item>x</item> <item>y</item><name> n </name></config>"))
        val parser = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, method, args ->
            XmlPullParser::class.java.getMethod(method.name, *method.parameterTypes).invoke(pull, *(args ?: arrayOf()))
        } as XmlResourceParser
        // In the expected JSON, attributes become string fields, repeated sibling elements
        // collapse into an array, and element text sits under "content" trimmed (" n " becomes
        // "n"); whitespace between elements produces nothing.
        assertEquals(
            """{"config":{"a":"1","item":[{"content":"x"},{"content":"y"}],"name":{"content":"n"}}}""",
            XmlJsonConverter.parseXmlToJson(parser).toString(),
        )
    }
}
