// Stands in for the app's web API server (BreweriesWebDatasource), which is not reachable here: in-memory state seeded from seed.json on MockWebServer.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class Mail(val to: String, val subject: String, val code: String)

class User(var id: Long = 0, var username: String = "", var email: String = "", var password: String? = null,
    var firstName: String? = null, var lastName: String? = null, var nationality: String? = null, var googleId: String? = null,
    var facebookId: String? = null, var photoPath: String? = null, var oldDataChecked: Boolean = false, var created: Long = 0,
    var lastLogin: Long = 0, var moderator: Boolean = false)

class Location(var id: Long = 0, var name: String? = null, var streetAddress: String? = null, var city: String? = null,
    var postalCode: String? = null, var phone: String? = null, var website: String? = null, var latitude: Double = 0.0,
    var longitude: Double = 0.0, var isPrimary: Boolean = true, var iClosed: Boolean = false, var isInPlanning: Boolean = false,
    var isOpenToPublic: Boolean = true, var countryCode: String? = null, var breweryId: Long = 0, var status: String? = null,
    var openHours: JsonArray? = null, var region: JsonObject? = null)

class Brewery(var id: Long = 0, var name: String? = null, var shortName: String? = null, var breweryType: String? = null,
    var description: String? = null, var website: String? = null, var established: String? = null, var email: String? = null,
    var owner: String? = null, var brewer: String? = null, var logo: String? = null, var status: String? = null,
    var rating: Double = 0.0, var count: Int = 0, var taproom: Boolean = false, var locations: MutableList<Location> = mutableListOf(),
    var updated: Long = 0, var ratingUpdated: Long = 0)

class Rating(var id: Long = 0, var breweryId: Long = 0, var userId: Long? = null, var ratingIndex: Int = 0,
    var comment: String? = null, var created: Long = 0, var breweryReaction: String? = null,
    var photos: MutableList<Long> = mutableListOf(), var likes: MutableSet<Long> = mutableSetOf(), var deviceId: String? = null,
    var username: String? = null, var groupId: String? = null, var appVersion: String? = null)

class Price(var id: Long = 0, var amount: Float = 0f, var currency: String = "EUR", var price: Float = 0f, var unit: Int = 0)

class Beer(var id: Int = 0, var breweryId: Long = 0, var name: String? = null, var abv: Float? = null, var ibu: Int? = null,
    var type: Int? = null, var description: String? = null, var onTap: Boolean = false, var prices: List<Price> = listOf(),
    var created: Long = 0, var createdBy: Long? = null, var updated: Long = 0, var updatedBy: Long? = null)

class News(var id: Int = 0, var breweryId: Long = 0, var content: String = "", var url: String? = null, var created: Long = 0,
    var createdBy: Long = 0, var openCnt: Int = 0)

class Follow(var from: Long = 0, var to: Long = 0, var since: Long = 0)

class Seed(val countries: List<JsonObject>, val regions: Map<String, List<JsonObject>>, val accountRoles: List<JsonObject>,
    val beerTypes: List<JsonObject>, val units: List<JsonObject>, val media: Map<Long, String>, val users: List<User>,
    val breweries: List<Brewery>, val ratings: List<Rating>, val beers: List<Beer>, val news: List<News>,
    val friendships: List<Follow>, val favorites: Map<Long, List<Long>>, val visits: Map<Long, List<Long>>)

/**
 * Serves everything under /api/ of [baseUrl], images under /media/<id>. Access tokens live [tokenTtlMs], refresh tokens
 * [refreshTtlMs]; [expireTokens] ends every access token at once. Reset codes land in [mailbox]; reports, brewery
 * suggestions, ownership requests and brewery-opened pings are kept for tests. Suggestions of a moderator apply at once;
 * a brewery's rating list puts the caller's own rating first.
 */
class StandInServer(private val seedFile: File = File("stubs/server/seed.json")) {
    private class Grant(val userId: Long, var expires: Long)
    private class Fail(val response: MockResponse) : Exception()
    private class Part(val bytes: ByteArray) { val text get() = String(bytes) }
    private class Activity(val userId: Long, val actionType: String, val activityType: String, val brewery: Long?, val friend: Long?, val created: Long)

    private val server = MockWebServer()
    private val gson = Gson()
    private lateinit var seed: Seed
    private var origin = ""
    val baseUrl get() = origin + "api/"
    var tokenTtlMs = 3_600_000L
    var refreshTtlMs = 30 * 86_400_000L
    val mailbox = mutableListOf<Mail>()
    val reports = mutableListOf<JsonObject>()
    val suggestions = mutableListOf<Map<String, String?>>()
    val ownershipRequests = mutableListOf<JsonObject>()
    val breweryOpens = HashMap<Long, Int>()

    private val users = LinkedHashMap<Long, User>()
    private val breweries = LinkedHashMap<Long, Brewery>()
    private val ratings = LinkedHashMap<Long, Rating>()
    private val beers = LinkedHashMap<Int, Beer>()
    private val news = LinkedHashMap<Int, News>()
    private val media = HashMap<Long, Pair<String, ByteArray>>()
    private val follows = mutableListOf<Follow>()
    private val favorites = HashMap<Long, MutableSet<Long>>()
    private val visits = HashMap<Long, MutableSet<Long>>()
    private val activities = mutableListOf<Activity>()
    private val tokens = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Grant>()
    private val resets = HashMap<String, Grant>()
    private val blocked = HashMap<Long, MutableSet<String>>()
    private var seq = 1000L

    fun start(port: Int = 0) = synchronized(this) {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = this@StandInServer.dispatch(request) }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        origin = "http://127.0.0.1:${server.port}/"
        seed = gson.fromJson(seedFile.readText().replace("\$MEDIA/", origin + "media/"), Seed::class.java)
        seed.media.forEach { (id, png) -> media[id] = "image/png" to Base64.getDecoder().decode(png) }
        seed.users.forEach { users[it.id] = it }
        seed.breweries.forEach { b -> breweries[b.id] = b; b.locations.forEach { it.id = b.id; it.breweryId = b.id; it.status = b.status } }
        seed.ratings.forEach { r -> ratings[r.id] = r; r.userId?.let { log(it, "INSERT", "RATING", r.breweryId, at = r.created) } }
        breweries.values.forEach { b -> recount(b, ratings.values.filter { it.breweryId == b.id }.maxOfOrNull { it.created } ?: 0) }
        seed.beers.forEach { beers[it.id] = it }
        seed.news.forEach { news[it.id] = it }
        follows += seed.friendships
        seed.favorites.forEach { (u, ids) -> favorites[u] = ids.toMutableSet() }
        seed.visits.forEach { (u, ids) -> visits[u] = ids.toMutableSet() }
    }

    fun shutdown() = server.shutdown()

    fun expireTokens() = synchronized(this) { tokens.values.forEach { it.expires = 0 } }

    private fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        try {
            route(request)
        } catch (f: Fail) {
            f.response
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, mapOf("code" to 500, "message" to "Internal Server Error"))
        }
    }

    private fun route(req: RecordedRequest): MockResponse {
        val url = req.requestUrl!!
        val s = url.pathSegments
        if (s.size == 2 && s[0] == "media") return media[s[1].toLongOrNull()]
            ?.let { MockResponse().setHeader("Content-Type", it.first).setBody(Buffer().write(it.second)) } ?: fail(404, "Not Found")
        if (s[0] != "api") fail(404, "Not Found")
        val p = s.drop(1)
        val m = req.method
        val id = p.getOrNull(1)?.toLongOrNull() ?: 0
        fun q(name: String) = url.queryParameter(name)
        if (m == "GET" && p.size == 3 && p[0] == "user" && p[1] == "available") return done(if (byName(p[2]) == null) 200 else 204)
        if (m == "GET" && p.size == 4 && p[0] == "user" && p[1] == "resetpassword" && p[2] == "check")
            return resets[p[3]]?.takeIf { it.expires > now() }?.let { done() } ?: fail(404, "Invalid reset code")
        if (m == "GET" && p.size == 3 && p[0] == "user" && p[1] == "resetpassword") return requestReset(p[2])
        if (m == "GET" && p.size == 3 && p[0] == "codebooks" && p[1] == "regions") return list(seed.regions[p[2]].orEmpty().map { mapOf("region" to it) })
        return when ("$m " + p.joinToString("/") { if (it.toLongOrNull() != null) "#" else it }) {
            "POST user/register" -> register(body(req))
            "POST security/login" -> body(req).let { b ->
                val u = users.values.find { (it.username == b.s("username") || it.email.equals(b.s("username"), true)) && it.password != null && it.password == b.s("password") }
                ok(grant(u ?: fail(401, "Bad credentials"), false))
            }
            "GET security/refresh" -> {
                val g = q("refresh_token")?.let { refreshTokens[it] }?.takeIf { it.expires > now() } ?: fail(401, "JWT Refresh Token Not Found")
                ok(grant(users[g.userId]!!, false, q("refresh_token")))
            }
            "POST connect/google", "POST connect/facebook" -> connect(p[1], body(req))
            "POST user/password" -> body(req).let { b ->
                val g = b.s("token")?.let { resets[it] }?.takeIf { it.expires > now() } ?: fail(400, "Invalid reset code")
                setPassword(users[g.userId]!!, b.s("password"))
                resets.remove(b.s("token"))
                done(200)
            }
            "PUT security/password" -> { setPassword(auth(req), body(req).s("password")); done(200) }
            "GET security/profile" -> {
                val me = auth(req)
                val u = q("id")?.let { user(it.toLongOrNull()) } ?: me
                ok(stats(u) + mapOf("user" to profile(u, me), "oldDataChecked" to u.oldDataChecked))
            }
            "POST security/profile" -> updateProfile(auth(req), parts(req))
            "GET user/search" -> {
                val me = auth(req)
                val t = q("searchString").orEmpty().trim().lowercase()
                list(users.values.filter { u -> u.id != me.id && t.isNotEmpty() && listOfNotNull(u.username, u.firstName, u.lastName).any { t in it.lowercase() } }
                    .map { mapOf("isMyFriend" to isFollowing(me.id, it.id), "user" to profile(it, me)) })
            }
            "GET friendship", "GET friendshipReverse" -> {
                val me = me(req)
                val u = user(q("id")?.toLongOrNull())
                val rev = p[0] == "friendshipReverse"
                ok(mapOf("user" to profile(u, me), "friendships" to follows.filter { (if (rev) it.to else it.from) == u.id }.map { f ->
                    val o = users[if (rev) f.from else f.to]!!
                    stats(o) + mapOf("friendship" to mapOf("friendsSince" to f.since, "user" to profile(o, me)), "isMyFriend" to (me != null && isFollowing(me.id, o.id)))
                }))
            }
            "POST friendship/#", "DELETE friendship/#" -> {
                val me = auth(req)
                val u = user(id)
                if (u.id == me.id) fail(400, "You cannot follow yourself")
                val on = m == "POST"
                if (if (on) !isFollowing(me.id, u.id) && follows.add(Follow(me.id, u.id, now())) else follows.removeIf { it.from == me.id && it.to == u.id })
                    log(me.id, if (on) "INSERT" else "DELETE", "FRIEND", friend = u.id)
                done()
            }
            "GET activities" -> {
                val me = me(req)
                val u = user(q("id")?.toLongOrNull())
                ok(mapOf("user" to profile(u, me), "activities" to activities.filter { it.userId == u.id }.sortedByDescending { it.created }.map { a ->
                    mapOf("actionType" to a.actionType, "activityType" to a.activityType, "brewery" to a.brewery?.let { breweries[it] },
                        "friend" to a.friend?.let { profile(users[it]!!, me) }, "created" to Instant.ofEpochMilli(a.created).toString())
                }))
            }
            "GET codebooks/accountRoles" -> list(seed.accountRoles)
            "GET codebooks/norvoTra" -> list(seed.beerTypes)
            "GET codebooks/units" -> list(seed.units)
            "GET codebooks/countries" -> list(seed.countries.filter { q("all") != "false" || it["enabled"].asBoolean }.map { c ->
                val bs = breweries.values.filter { it.status != "deleted" && country(it) == c["isoCode"].asString }
                mapOf("country" to c, "breweries" to bs.size, "size" to gson.toJson(bs).length.toLong())
            })
            "GET breweries" -> ok(page(changed(url), url))
            "GET locations" -> ok(page(changed(url).flatMap { it.locations }, url))
            "GET rating/average" -> list(breweries.values.filter {
                country(it) == q("countryCode") && it.status != "deleted" && it.ratingUpdated > (q("updatedAfter")?.toLongOrNull() ?: 0)
            }.map { mapOf("breweryId" to it.id, "rating" to it.rating, "count" to it.count) })
            "GET rating/since" -> {
                val codes = url.queryParameterValues("countryCode[]").filterNotNull()
                ok(mapOf("count" to ratings.values.count { it.created > (q("since")?.toLongOrNull() ?: 0) && inCodes(it.breweryId, codes) }))
            }
            "GET rating/list" -> {
                val me = me(req)
                val codes = url.queryParameterValues("countryCode[]").filterNotNull()
                val bid = q("breweryId")?.toLongOrNull() ?: 0
                val uid = q("userId")?.toLongOrNull() ?: 0
                val till = q("till")?.toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
                val hidden = me?.let { blocked[it.id] }.orEmpty()
                val order = q("orderBy").orEmpty().lowercase()
                ok(page(ratings.values.filter { r ->
                    inCodes(r.breweryId, codes) && (bid <= 0 || r.breweryId == bid) && (uid <= 0 || r.userId == uid) && r.created <= till &&
                        "COMMENT:${r.id}" !in hidden && "USER:${r.userId}" !in hidden
                }.sortedByDescending { if ("like" in order) it.likes.size.toLong() else if ("rating" in order) it.ratingIndex.toLong() else it.created }
                    .sortedByDescending { bid > 0 && me != null && it.userId == me.id }.mapIndexed { i, r -> wrap(r, me, i + 1) }, url))
            }
            "POST rating" -> postRating(auth(req), parts(req))
            "DELETE rating/#" -> {
                val me = auth(req)
                val r = ratings[id] ?: fail(404, "Rating not found")
                if (r.userId != me.id && !me.moderator) fail(403, "Access Denied")
                ratings.remove(id)
                r.photos.forEach { media.remove(it) }
                log(me.id, "DELETE", "RATING", r.breweryId)
                breweries[r.breweryId]?.let { recount(it) }
                done()
            }
            "POST rating/#/like", "DELETE rating/#/like" -> {
                val me = auth(req)
                val r = ratings[id] ?: fail(404, "Rating not found")
                val on = m == "POST"
                if (if (on) r.likes.add(me.id) else r.likes.remove(me.id)) log(me.id, if (on) "INSERT" else "DELETE", "RATING_LIKE", r.breweryId)
                done()
            }
            "GET brewery/#" -> {
                val me = me(req)
                val b = brewery(id)
                ok(mapOf("brewery" to b, "isVisited" to (me != null && b.id in visits[me.id].orEmpty()), "isFavorite" to (me != null && b.id in favorites[me.id].orEmpty())))
            }
            "POST brewery" -> suggest(auth(req), parts(req))
            "DELETE brewery/#" -> {
                val me = auth(req)
                val b = brewery(id)
                suggestions += mapOf("kind" to "delete", "by" to me.username, "brewery" to "${b.id}")
                if (me.moderator) { b.status = "deleted"; b.updated = now(); b.locations.forEach { it.status = "deleted" } }
                done()
            }
            "POST brewery/#/open" -> { breweryOpens.merge(brewery(id).id, 1, Int::plus); done() }
            "PUT breweries/oldvisit" -> {
                val me = auth(req)
                url.queryParameterValues("oldIds[]").mapNotNull { it?.toLongOrNull() }.filter { it in breweries }.forEach { mark(visits, me, it, true) }
                done()
            }
            "GET breweries/favorites", "GET breweries/visited", "GET breweries/rated" -> {
                me(req)
                val uid = user(q("userId")?.toLongOrNull()).id
                val ids = when (p[1]) {
                    "favorites" -> favorites[uid].orEmpty()
                    "visited" -> visits[uid].orEmpty()
                    else -> ratings.values.filter { it.userId == uid }.map { it.breweryId }.toSet()
                }
                val bs = ids.mapNotNull { breweries[it] }.filter { it.status != "deleted" && (q("countryCode") == null || country(it) == q("countryCode")) }
                list(if (q("idsOnly") == "true") bs.map { "${it.id}" } else bs.map { mapOf("brewery" to it, "averageRating" to it.rating, "ratingCount" to it.count) })
            }
            "POST breweries/#/favorite", "DELETE breweries/#/favorite" -> { mark(favorites, auth(req), brewery(id).id, m == "POST"); done() }
            "POST breweries/#/visit", "DELETE breweries/#/visit" -> { mark(visits, auth(req), brewery(id).id, m == "POST"); done() }
            "GET breweries/#/ratings" -> brewery(id).let { b -> ok((1..5).associate { i -> "$i" to ratings.values.count { it.breweryId == b.id && it.ratingIndex == i } }) }
            "GET breweries/#/photos" -> brewery(id).let { b ->
                list(listOfNotNull(b.logo?.substringAfterLast('/')?.toLongOrNull()?.let { mediaPath(it, true) }) +
                    ratings.values.filter { it.breweryId == b.id }.flatMap { r -> r.photos.map { mediaPath(it, false) } })
            }
            "GET breweries/#/beers" -> brewery(id).let { b -> list(beers.values.filter { it.breweryId == b.id }.map(::beerJson)) }
            "POST breweries/#/beer" -> {
                val me = auth(req)
                val beer = Beer((++seq).toInt(), brewery(id).id, created = now(), createdBy = me.id)
                editBeer(beer, body(req), me)
                beers[beer.id] = beer
                json(201, beerJson(beer))
            }
            "PUT beer/#/prices" -> { val me = auth(req); val beer = beer(id); editBeer(beer, body(req), me); ok(beerJson(beer)) }
            "PUT beer/#/tap" -> {
                val me = auth(req)
                val beer = beer(id)
                beer.onTap = "onTap=true" in req.body.readUtf8()
                beer.updated = now()
                beer.updatedBy = me.id
                ok(mapOf("beer" to beerJson(beer)))
            }
            "DELETE beer/#" -> { auth(req); beers.remove(beer(id).id); done() }
            "GET news/since" -> newsFor(url).filter { it.first.created > (q("since")?.toLongOrNull() ?: 0) }
                .let { l -> ok(mapOf("count" to l.size, "newestNewsId" to (l.maxOfOrNull { it.first.id } ?: 0))) }
            "GET news/list" -> ok(page(newsFor(url).map { (n, d) -> mapOf("news" to newsJson(n), "distance" to d, "unit" to (q("distance_unit") ?: "km")) }, url))
            "POST news/#/read" -> { me(req); (news[id.toInt()] ?: fail(404, "News not found")).openCnt++; done() }
            "POST warning" -> {
                val me = me(req)
                val b = body(req)
                me?.let { b.addProperty("reportedBy", it.username) }
                reports += b
                if (me != null && b.get("block")?.asBoolean == true) b.s("objectId")?.let { blocked.getOrPut(me.id) { mutableSetOf() } += "${b.s("type")}:$it" }
                done()
            }
            "POST breweryaccount/#" -> {
                val me = auth(req)
                val b = brewery(id)
                val r = body(req)
                if (r.s("role").isNullOrBlank()) invalid("role", "This value should not be blank.")
                r.addProperty("breweryId", b.id)
                r.addProperty("username", me.username)
                ownershipRequests += r
                done()
            }
            "GET deviceowner/ratings" -> {
                val dev = q("deviceId")
                val name = q("username")
                list(ratings.values.filter { it.userId == null && it.groupId != null && (dev != null && it.deviceId == dev || name != null && it.username == name) }
                    .groupBy { it.groupId }.map { (g, rs) ->
                        mapOf("groupId" to g, "username" to rs[0].username, "appVersion" to rs[0].appVersion, "total" to rs.size, "items" to rs.map {
                            mapOf("breweryName" to breweries[it.breweryId]?.name, "ratingIndex" to it.ratingIndex, "comment" to it.comment, "created" to it.created)
                        })
                    })
            }
            "PUT deviceowner/pair" -> {
                val me = auth(req)
                val groups = url.queryParameterValues("groups[]")
                ratings.values.filter { it.userId == null && it.groupId in groups }.forEach { it.userId = me.id; log(me.id, "INSERT", "RATING", it.breweryId) }
                me.oldDataChecked = true
                done()
            }
            else -> fail(404, "No route found for \"$m ${url.encodedPath}\"")
        }
    }

    private fun register(b: JsonObject): MockResponse {
        val name = b.s("username").orEmpty().trim()
        val email = b.s("email").orEmpty().trim()
        val errors = linkedMapOf<String, String>()
        if (name.length < 3) errors["username"] = "This value is too short." else if (byName(name) != null) errors["username"] = "This username is already used."
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) errors["email"] = "This value is not a valid email address."
        else if (byEmail(email) != null) errors["email"] = "This email is already used."
        if (b.s("password").orEmpty().length < 3) errors["password"] = "This value is too short."
        if (errors.isNotEmpty()) fail(400, "Validation Failed", mapOf("children" to errors.mapValues { mapOf("errors" to listOf(it.value)) }))
        return ok(grant(newUser(name, email, b.s("password"), b.s("firstName"), b.s("lastName"), b.s("nationality")), true))
    }

    private fun connect(kind: String, b: JsonObject): MockResponse {
        val token = b.s(if (kind == "google") "idToken" else "accessToken").orEmpty()
        if (!token.startsWith("$kind:") || '@' !in token) fail(401, "Invalid $kind token")
        val email = token.substringAfter(':')
        val found = byEmail(email)
        val u = found ?: newUser(generateSequence(0) { it + 1 }.map { email.substringBefore('@') + (if (it == 0) "" else "$it") }.first { byName(it) == null }, email, null)
        if (kind == "google") u.googleId = u.googleId ?: "google-${u.id}" else u.facebookId = u.facebookId ?: "facebook-${u.id}"
        return ok(grant(u, found == null))
    }

    private fun requestReset(email: String): MockResponse {
        val u = byEmail(email) ?: return done(204)
        if (resets.values.any { it.userId == u.id && it.expires > now() }) fail(400, "A reset code has already been sent")
        val code = List(3) { "%03d".format((0..999).random()) }.joinToString("-")
        resets[code] = Grant(u.id, now() + 3_600_000)
        mailbox += Mail(u.email, "Password reset", code)
        return done()
    }

    private fun setPassword(u: User, password: String?) {
        if (password.orEmpty().length < 3) invalid("password", "This value is too short.")
        u.password = password
    }

    private fun updateProfile(me: User, ps: Map<String, Part>): MockResponse {
        val name = ps["username"]?.text?.trim()
        if (name != null && name != me.username) {
            if (name.length < 3) invalid("username", "This value is too short.")
            if (byName(name).let { it != null && it !== me }) invalid("username", "This username is already used.")
            me.username = name
        }
        me.firstName = ps["firstName"]?.text?.ifEmpty { null }
        me.lastName = ps["lastName"]?.text?.ifEmpty { null }
        me.nationality = ps["nationality"]?.text?.ifEmpty { null }
        ps["photo"]?.let { me.photoPath = "${origin}media/${store(it)}" }
        return ok(profile(me, me))
    }

    private fun postRating(me: User, ps: Map<String, Part>): MockResponse {
        val b = ps["brewery"]?.text?.toLongOrNull()?.let { breweries[it] }?.takeIf { it.status != "deleted" } ?: invalid("brewery", "Brewery not found.")
        val index = ps["ratingIndex"]?.text?.toIntOrNull()?.takeIf { it in 1..5 } ?: invalid("ratingIndex", "The rating must be between 1 and 5.")
        val old = ratings.values.find { it.userId == me.id && it.breweryId == b.id }
        val r = old ?: Rating(++seq, b.id, me.id, created = now()).also { ratings[it.id] = it }
        r.ratingIndex = index
        r.comment = ps["comment"]?.text
        ps["photosToRemove"]?.text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.filter { r.photos.remove(it) }
            .forEach { media.remove(it); log(me.id, "DELETE", "PHOTO", b.id) }
        ps.filterKeys { it.startsWith("photos[") }.values.forEach { r.photos += store(it); log(me.id, "INSERT", "PHOTO", b.id) }
        log(me.id, if (old == null) "INSERT" else "UPDATE", "RATING", b.id)
        recount(b)
        return ok(wrap(r, me, 1))
    }

    private fun suggest(me: User, ps: Map<String, Part>): MockResponse {
        val t = ps.filterKeys { it != "logo" }.mapValues { it.value.text }
        val existing = t["brewery"]?.let { brewery(it.toLongOrNull() ?: 0) }
        val name = t["name"]?.takeIf { it.isNotBlank() } ?: invalid("name", "This value should not be blank.")
        val lat = t["locationLatitude"]?.toDoubleOrNull() ?: invalid("locationLatitude", "This value is not valid.")
        val lng = t["locationLongitude"]?.toDoubleOrNull() ?: invalid("locationLongitude", "This value is not valid.")
        val logo = ps["logo"]?.let { "${origin}media/${store(it)}" }
        suggestions += t + mapOf("kind" to if (existing == null) "new" else "edit", "by" to me.username, "logo" to logo)
        if (me.moderator) {
            val b = existing ?: Brewery(++seq).also { breweries[it.id] = it; it.locations += Location(it.id, breweryId = it.id) }
            b.name = name; b.shortName = t["shortName"]; b.description = t["description"]; b.taproom = t["taproom"] == "true"
            b.website = t["website"]; b.established = t["established"]; b.email = t["email"]; b.brewer = t["brewer"]; b.owner = t["owner"]
            b.breweryType = t["breweryType"]
            logo?.let { b.logo = it }
            b.updated = now()
            b.locations[0].apply {
                streetAddress = t["locationStreetAddress"]; city = t["locationCity"]; postalCode = t["locationPostalCode"]; phone = t["locationPhone"]
                latitude = lat; longitude = lng; countryCode = t["locationCountry"]
                region = seed.regions[countryCode].orEmpty().find { it["id"].asString == t["locationRegion"] }
                openHours = t["openHours"]?.let { JsonParser.parseString(it).asJsonArray }
            }
        }
        return done()
    }

    private fun editBeer(beer: Beer, r: JsonObject, me: User) {
        val name = r.s("name")?.takeIf { it.isNotBlank() } ?: invalid("name", "This value should not be blank.")
        val prices = r.getAsJsonArray("prices")?.map { it.asJsonObject }.orEmpty().map { p ->
            val unit = p.f("unit")?.toInt()?.takeIf { u -> seed.units.any { it["id"].asInt == u } } ?: invalid("prices", "Unknown unit.")
            Price(++seq, p.f("amount") ?: 0f, p.s("currency") ?: "EUR", p.f("price") ?: 0f, unit)
        }
        beer.name = name
        beer.prices = prices
        beer.type = r.f("type")?.toInt()
        beer.abv = r.f("abv")
        beer.ibu = r.f("ibu")?.toInt()
        beer.description = r.s("description")
        beer.onTap = r.f("onTap") == 1f
        beer.updated = now()
        beer.updatedBy = me.id
    }

    private fun beerJson(b: Beer): Map<String, Any?> {
        val stamp = mapOf("created" to "${b.created}", "createdBy" to summary(b.createdBy), "updated" to "${b.updated}", "updatedBy" to summary(b.updatedBy))
        return stamp + mapOf("id" to b.id, "name" to b.name, "abv" to b.abv, "ibu" to b.ibu, "type" to seed.beerTypes.find { it["id"].asInt == b.type },
            "description" to b.description, "onTap" to b.onTap, "prices" to b.prices.map { p ->
                stamp + mapOf("id" to p.id, "amount" to p.amount, "currency" to mapOf("isoCode" to p.currency), "price" to p.price,
                    "unit" to seed.units.find { it["id"].asInt == p.unit })
            })
    }

    private fun newsFor(url: HttpUrl): List<Pair<News, Int>> {
        val codes = url.queryParameterValues("countryCode[]").filterNotNull()
        val bid = url.queryParameter("breweryId")?.toLongOrNull()
        val max = url.queryParameter("distance")?.toIntOrNull()?.takeIf { it > 0 }
        val lat = url.queryParameter("latitude")?.toDoubleOrNull()
        val lng = url.queryParameter("longitude")?.toDoubleOrNull()
        val perKm = if (url.queryParameter("distance_unit") == "mil") 0.621371 else 1.0
        return news.values.filter { inCodes(it.breweryId, codes) && (bid == null || it.breweryId == bid) }.mapNotNull { n ->
            val l = breweries[n.breweryId]!!.locations.firstOrNull()
            val d = if (lat != null && lng != null && l != null) (km(lat, lng, l.latitude, l.longitude) * perKm).roundToInt() else null
            if (max != null && d != null && d > max) null else n to (d ?: 0)
        }.sortedByDescending { it.first.created }
    }

    private fun newsJson(n: News): Map<String, Any?> {
        val a = users[n.createdBy]?.let { mapOf("id" to it.id, "username" to it.username, "email" to it.email, "created" to it.created) }
        return mapOf("id" to n.id, "brewery" to breweries[n.breweryId], "content" to n.content, "url" to n.url, "created" to n.created,
            "createdBy" to a, "updated" to n.created, "updatedBy" to a, "openCnt" to n.openCnt)
    }

    private fun profile(u: User, me: User?) = mapOf("id" to u.id, "username" to u.username, "firstName" to u.firstName, "lastName" to u.lastName,
        "nationality" to u.nationality, "email" to u.email, "lastLogin" to Instant.ofEpochMilli(u.lastLogin).toString(), "facebookId" to u.facebookId,
        "googleId" to u.googleId, "oldDataChecked" to u.oldDataChecked, "photoPath" to u.photoPath, "avatar" to u.photoPath,
        "isMyFriend" to (me != null && isFollowing(me.id, u.id)))

    private fun stats(u: User) = mapOf("favorites" to favorites[u.id].orEmpty().size, "visited" to visits[u.id].orEmpty().size,
        "ratings" to ratings.values.count { it.userId == u.id }, "photos" to ratings.values.filter { it.userId == u.id }.sumOf { it.photos.size },
        "friends" to follows.count { it.from == u.id }, "friendsReverse" to follows.count { it.to == u.id })

    private fun wrap(r: Rating, me: User?, n: Int) = mapOf(
        "rating" to mapOf("breweryId" to r.breweryId, "id" to r.id, "ratingIndex" to r.ratingIndex, "comment" to r.comment, "created" to r.created,
            "createdBy" to r.userId?.let { profile(users[it]!!, me) }, "deviceOwner" to r.username?.let { mapOf("username" to it) },
            "breweryReaction" to r.breweryReaction, "photos" to r.photos.map { mediaPath(it, false) }),
        "likesCount" to r.likes.size, "isMine" to (me != null && r.userId == me.id), "isLikedByMe" to (me != null && me.id in r.likes), "orderNumber" to n)

    private fun mediaPath(id: Long, main: Boolean) = mapOf("id" to id, "path" to "${origin}media/$id", "isMain" to main)

    private fun summary(id: Long?) = id?.let { users[it] }?.let { mapOf("id" to it.id, "username" to it.username) }

    private fun changed(url: HttpUrl): List<Brewery> {
        val after = url.queryParameter("updatedAfter")?.toLongOrNull() ?: 0
        return breweries.values.filter { country(it) == url.queryParameter("countryCode") && it.updated > after && (after > 0 || it.status != "deleted") }
    }

    private fun page(all: List<Any>, url: HttpUrl): Map<String, Any> {
        val n = url.queryParameter("page")?.toIntOrNull() ?: 1
        val size = url.queryParameter("pageSize")?.toIntOrNull() ?: 20
        return mapOf("page" to n, "pageSize" to size, "total" to all.size, "items" to all.drop((n - 1).coerceAtLeast(0) * size).take(size))
    }

    private fun grant(u: User, registered: Boolean, refresh: String? = null): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = Grant(u.id, now() + tokenTtlMs)
        val r = refresh ?: UUID.randomUUID().toString().also { refreshTokens[it] = Grant(u.id, now() + refreshTtlMs) }
        u.lastLogin = now()
        return mapOf("token" to token, "refresh_token" to r, "registered" to registered)
    }

    private fun me(req: RecordedRequest): User? {
        val header = req.getHeader("Authorization") ?: return null
        val g = tokens[header.removePrefix("Bearer").trim()] ?: fail(401, "Invalid JWT Token")
        if (g.expires <= now()) fail(401, "Expired JWT Token")
        return users[g.userId]
    }

    private fun auth(req: RecordedRequest) = me(req) ?: fail(401, "JWT Token not found")

    private fun parts(req: RecordedRequest): Map<String, Part> {
        val boundary = req.getHeader("Content-Type")?.toMediaType()?.parameter("boundary") ?: fail(400, "Multipart body expected")
        val out = LinkedHashMap<String, Part>()
        MultipartReader(req.body, boundary).use { r ->
            while (true) {
                val part = r.nextPart() ?: break
                val name = Regex("; *name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: continue
                out[name] = Part(part.body.readByteArray())
            }
        }
        return out
    }

    private fun store(part: Part) = (++seq).also { media[it] = (if (String(part.bytes, Charsets.ISO_8859_1).startsWith("\u0089PNG")) "image/png" else "image/jpeg") to part.bytes }

    private fun mark(sets: HashMap<Long, MutableSet<Long>>, me: User, breweryId: Long, on: Boolean) {
        val set = sets.getOrPut(me.id) { linkedSetOf() }
        if (if (on) set.add(breweryId) else set.remove(breweryId))
            log(me.id, if (on) "INSERT" else "DELETE", if (sets === favorites) "FAVORITE" else "BREWERY_VISIT", breweryId)
    }

    private fun recount(b: Brewery, at: Long = now()) {
        val rs = ratings.values.filter { it.breweryId == b.id }
        b.count = rs.size
        b.rating = if (rs.isEmpty()) 0.0 else rs.map { it.ratingIndex }.average()
        b.ratingUpdated = at
    }

    private fun log(userId: Long, action: String, type: String, brewery: Long? = null, friend: Long? = null, at: Long = now()) {
        activities += Activity(userId, action, type, brewery, friend, at)
    }

    private fun newUser(name: String, email: String, password: String?, first: String? = null, last: String? = null, nationality: String? = null) =
        User(++seq, name, email, password, first, last, nationality, created = now()).also { users[it.id] = it }

    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val h = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return 12742 * asin(sqrt(h))
    }

    private fun country(b: Brewery) = b.locations.firstOrNull()?.countryCode
    private fun inCodes(breweryId: Long, codes: List<String>) = breweries[breweryId]?.let { it.status != "deleted" && (codes.isEmpty() || country(it) in codes) } == true
    private fun isFollowing(from: Long, to: Long) = follows.any { it.from == from && it.to == to }
    private fun byName(name: String) = users.values.find { it.username.equals(name, true) }
    private fun byEmail(email: String) = users.values.find { it.email.equals(email, true) }
    private fun brewery(id: Long) = breweries[id]?.takeIf { it.status != "deleted" } ?: fail(404, "Brewery not found")
    private fun beer(id: Long) = beers[id.toInt()] ?: fail(404, "Beer not found")
    private fun user(id: Long?) = id?.let { users[it] } ?: fail(404, "User not found")
    private fun now() = System.currentTimeMillis()
    private fun body(req: RecordedRequest) = JsonParser.parseString(req.body.readUtf8()) as? JsonObject ?: fail(400, "JSON body expected")
    private fun JsonObject.s(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.f(key: String) = s(key)?.toFloatOrNull()
    private fun json(code: Int, body: Any?) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    private fun ok(body: Any?) = json(200, body)
    private fun list(items: List<Any?>) = ok(mapOf("total" to items.size, "items" to items))
    private fun done(code: Int = 201) = MockResponse().setResponseCode(code)
    private fun fail(code: Int, message: String, errors: Any? = null): Nothing = throw Fail(json(code, mapOf("code" to code, "message" to message, "errors" to errors)))
    private fun invalid(field: String, message: String): Nothing =
        fail(400, "Validation Failed", mapOf("children" to listOf(mapOf("field" to field, "errors" to listOf(mapOf("message" to message, "tag" to field))))))
}

fun main(args: Array<String>) {
    val server = StandInServer()
    server.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in server at ${server.baseUrl}")
    Thread.currentThread().join()
}
