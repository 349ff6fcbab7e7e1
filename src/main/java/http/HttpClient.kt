package http

/** The agent's HTTP client, handed to the response parser. */
class HttpClient
