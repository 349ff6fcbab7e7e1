/*
 * Checks that fromErrorCode maps each known close code to its ConnectionError and returns null for
 * any other code.
 */
package app.auth

import app.assurance.ConnectionError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorCodeMapperTest {
    @Test
    fun closeCodesMapToTheirErrorsAndOthersToNull() {
        val expected = mapOf(
            4900 to ConnectionError.ORG_ID_MISMATCH, 4901 to ConnectionError.CONNECTION_LIMIT,
            4902 to ConnectionError.EVENT_LIMIT, 4903 to ConnectionError.SESSION_DELETED,
            1006 to ConnectionError.GENERIC_ERROR, 4400 to ConnectionError.CLIENT_ERROR
        )
        expected.forEach { (code, error) -> assertEquals(error, ErrorCodeMapper.fromErrorCode(code)) }
        // 4899 and 4904 sit on either side of the mapped 4900 to 4903 range, and 1000 and 0 are
        // unmapped as well.
        for (code in listOf(1000, 4899, 4904, 0)) assertNull(ErrorCodeMapper.fromErrorCode(code))
    }
}
