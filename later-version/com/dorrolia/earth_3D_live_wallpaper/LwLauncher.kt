/*
 * Runs a 3D wallpaper that draws a textured, lit sphere over a backdrop image and a star field,
 * with an optional atmosphere sprite and clock on top. LwLauncher hands an EarthScene to the
 * libGDX wallpaper backend, and EarthScene builds its scene in initScene when it is created, when
 * AppSettings.initPending is set, or when the surface size changes. initScene only queues textures
 * in an AssetManager, and renderFrame shows a loading sprite until assetManager.update() reports
 * completion. startEarthLoad then builds the sphere model and atmosphere sprite, and starts a
 * thread that decodes the backdrop bitmap and posts it back to the GL thread. Each render call
 * first asks PowerManager whether the screen is off and either sleeps or draws a frame, and
 * disposeAssets releases the GL resources before every rebuild and on dispose.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.TextureLoader
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.VertexAttributes.Usage
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g3d.Environment
import com.badlogic.gdx.graphics.g3d.Material
import com.badlogic.gdx.graphics.g3d.Model
import com.badlogic.gdx.graphics.g3d.ModelBatch
import com.badlogic.gdx.graphics.g3d.ModelInstance
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute
import com.badlogic.gdx.graphics.g3d.environment.PointLight
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder

/**
 * Wallpaper service whose only application is EarthScene, started with compass and accelerometer
 * input switched off.
 */
class LwLauncher : AndroidLiveWallpaperService() {

    /**
     * Read by EarthScene and by the backdrop thread for system services, asset bitmaps, music and
     * the clock.
     */
    private lateinit var context: Context

    override fun onCreateApplication() {
        super.onCreateApplication()
        val config = AndroidApplicationConfiguration()
        config.useCompass = false
        config.useAccelerometer = false

        // Assigned before initialize, so the scene sees a set context when its callbacks read it.
        context = applicationContext
         initialize(EarthScene(), config)
    }

    /**
     * Owns every GL resource of the wallpaper; all of them are created on the rendering thread,
     * except the backdrop bitmap, which is decoded on a worker thread and turned into a texture
     * back on the rendering thread.
     */
    inner class EarthScene : ApplicationAdapter(), InputProcessor {
        private lateinit var loadingImage: Sprite
        /**
         * Switches renderFrame between the loading screen and the full scene; set once the
         * AssetManager finishes and cleared by disposeAssets, so each rebuild shows the loading
         * screen again.
         */
        private var assetsLoaded: Boolean = false
        private lateinit var assetManager: AssetManager
        private lateinit var backdrop: Sprite
        private lateinit var clock: ClockWidget
        private lateinit var modelBatch: ModelBatch
        private lateinit var model: Model
        private lateinit var instance: ModelInstance
        private lateinit var camera: OrthographicCamera
        private lateinit var cameraController: CameraInputController
        private lateinit var environment: Environment
        private lateinit var batch: SpriteBatch
        private lateinit var atmosphereSprite: Sprite
        private lateinit var cullFront: IntAttribute
        private lateinit var music: BackgroundMusic
        /**
         * Cached surface size; renderFrame compares it with Gdx.graphics on every frame and
         * rebuilds the scene on any difference.
         */
        private var screenHeight: Int = 0
        private var screenWidth: Int = 0
        private var atmosphereEnabled: Boolean = false
        private var clockEnabled: Boolean = false
        private var inputEnabled: Boolean = true
        /**
         * Degrees per second about the Y axis, later multiplied by the frame time; a rotation
         * setting of 0.1 gives 6 degrees per second, or 0.1 degree in a frame of 1/60 s.
         */
        private var rotationSpeed: Float = 0f
        private lateinit var mapTexture: Texture
        private lateinit var starField: StarField
        private lateinit var settings: AppSettings
        /**
         * Written false by the worker thread and true by the apply task on the rendering thread;
         * the backdrop is drawn only while it is true.
         */
        private var backdropReady: Boolean = false
        /**
         * True when the rotation setting is at least 0.14; renderFrame then skips its 10 ms wait
         * between frames.
         */
        private var slowRotation: Boolean = false
        private var screenOff: Boolean = false
        private var powerManager: PowerManager? = null
        /**
         * True from API level KITKAT_WATCH onwards, where render reads PowerManager.isInteractive;
         * below that it reads isScreenOn.
         */
        private var interactiveApi: Boolean = false

        /**
         * Runs on its own thread, so reading and decoding the backdrop image does not stall a
         * frame; the path is "backs/" followed by the value of the current backdrop option.
         */
        private inner class BackdropLoadTask(private val landscape: Boolean) : Runnable {
                override fun run() {
                    // Stops render from drawing the old backdrop while the new one is loading and
                    // its texture is about to be disposed.
                    backdropReady = false
                    val key = AssetImageKey()
                    val bitmap = key.load(context, "backs/" + settings.backdropOption().value())
                    // The texture must be created on the rendering thread, so the decoded bitmap
                    // is handed over through postRunnable.
                    Gdx.app.postRunnable(BackdropApplyTask(key, bitmap))
                }

                private inner class BackdropApplyTask(
                    private val key: AssetImageKey,
                    private val bitmap: Bitmap,
                ) : Runnable {
                    override fun run() {
                        // The previous backdrop's texture is released before it is replaced.
                        if (::backdrop.isInitialized) backdrop.texture.dispose()
                        backdrop = Sprite(key.toTexture(bitmap))
                        // In landscape the sprite takes the swapped size and is turned 90 degrees
                        // about its centre: on a 1920×1080 screen it is 1080 wide and 1920 tall at
                        // (420, -420), and after the turn it covers 0..1920 × 0..1080.
                        if (landscape) {
                            backdrop.setBounds(0.0f, 0.0f, screenHeight.toFloat(), screenWidth.toFloat())
                            backdrop.setPosition(
                                screenWidth * 0.5f - backdrop.width * 0.5f,
                                screenHeight * 0.5f - backdrop.height * 0.5f
                            )
                            backdrop.setOriginCenter()
                            backdrop.rotate(90.0f)
                        } else {
                            // In portrait the image is stretched over the whole screen without
                            // rotation.
                            backdrop.setBounds(0.0f, 0.0f, screenWidth.toFloat(), screenHeight.toFloat())
                        }
                        // Set last, so render never draws a sprite that is only partly configured.
                        backdropReady = true
                    }
                }

            }

        /**
         * Returns false, as the other touch and key handlers here do, so the event is reported as
         * not handled; only scrolled returns true.
         */
        override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
            return false
        }

        override fun scrolled(amount: Int): Boolean = true


        override fun mouseMoved(screenX: Int, screenY: Int): Boolean = false
        override fun keyTyped(c: Char): Boolean {
            return false
        }

        override fun keyDown(keycode: Int): Boolean {
            return false
        }

        override fun keyUp(keycode: Int): Boolean {
            return false
        }

        /**
         * Left empty: renderFrame picks up size changes by comparing the cached size with
         * Gdx.graphics and calls initScene.
         */
        override fun resize(width: Int, height: Int) {

        }


        override fun touchDragged(screenX: Int, screenY: Int, pointer: Int): Boolean {
            return false
        }

        override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
            return false
        }

        /**
         * Runs once the AssetManager has finished, since it reads map.png and atmosphere.png from
         * it; a square screen counts as landscape.
         */
        private fun startEarthLoad() {
            val landscape: Boolean = screenWidth >= screenHeight

            val readBackdrop = Thread(BackdropLoadTask(landscape))

            readBackdrop.start()
            var mapSetting = if (landscape) settings.landscapeMap()
            else settings.portraitMap()

            // Used as the sphere's diameter on all three axes: a map value of 0.5 on a
            // 1920-pixel-high screen gives a sphere 960 units across.
            val mapSize: Float = mapSetting.value() * screenHeight
            // The model is built only under the same shared flag that gates modelBatch,
            // environment and map.png in initScene, and the model's disposal.
            if (AppSettings.shared.isEnabled) {
                mapTexture = assetManager.get("map.png", Texture::class.java)
                val material = Material(TextureAttribute.createDiffuse(mapTexture))
                // Alpha blending lets transparent texels of the map show what was drawn behind the
                // sphere.
                material.set(BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f))
                // 64 divisions in each direction; position, normal and texture coordinates are
                // needed for a lit, textured surface.
                model = ModelBuilder().createSphere(
                    mapSize, mapSize, mapSize, 64, 64, GL20.GL_TRIANGLES, material,
                    (Usage.Position or Usage.Normal or Usage.TextureCoordinates).toLong()
                )
                instance = ModelInstance(model)

                instance.nodes.get(0).parts.get(0).material.set(material)
                // Depth test GL_LESS with depth writes on, so in each pass nearer faces hide
                // farther ones.
                instance.materials.get(0).set(DepthTestAttribute(GL20.GL_LESS, true))
                // Starting orientation: a 140-degree turn about the Y axis before any per-frame
                // rotation is added.
                instance.transform.rotate(0.0f, 1.0f, 0.0f, 140.0f)
            }
            if (atmosphereEnabled) {
                val atmosphereXSetting =
                    if (landscape) settings.landscapeAtmosphere() else settings.portraitAtmosphere()
                val atmosphereX = atmosphereXSetting.value()
                val atmosphereYSetting = if (landscape) settings.landscapeAtmosphereY() else settings.portraitAtmosphereY()
                val atmosphereY = atmosphereYSetting.value()
                // The centre matches where the camera set up in initScene projects the world
                // origin: a 1080×1920 screen with x 0.5 and y 0.4 gives (540, 1152), measured from
                // the bottom-left.
                val centerX = atmosphereX * screenWidth
                val centerY = screenHeight - atmosphereY * screenHeight
                // The ring is 1.23 times the sphere's diameter, so it reaches 11.5% of that
                // diameter past each side of the sphere.
                val atmosphereSize = mapSize * 1.23f


                atmosphereSprite = createSprite("atmosphere.png", centerX, centerY, atmosphereSize, atmosphereSize)
            }
        }

        private lateinit var cullBack: IntAttribute

        /**
         * Does nothing while the surface reports zero height; otherwise it rebuilds the whole
         * scene from the current settings and size.
         */
        private fun initScene() {
            if (Gdx.graphics.height != 0) {
                // Releases the previous scene before its fields are replaced, also one whose assets
                // are still loading; on the first call there is nothing to release.
                disposeAssets()
                screenHeight = Gdx.graphics.height
                screenWidth = Gdx.graphics.width

                backdropReady = false
                // Kept for render's screen-off check on each frame.
                powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                interactiveApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                assetManager = AssetManager()

                music = BackgroundMusic(context)
                // cull modes for the two sphere passes: front faces, then back faces
                cullFront = IntAttribute(IntAttribute.CullFace, GL20.GL_FRONT)
                cullBack = IntAttribute(IntAttribute.CullFace, GL20.GL_BACK)
                AppSettings.shared.also { it.setInitialized(true) }
                // Loaded at once through finishLoading, which completes everything queued; only
                // this image is queued on the fresh AssetManager at this point. It is 15% of the
                // screen height wide and 40% of that tall, so 288 × 115.2 on a 1920-pixel-high
                // screen.
                loadingImage = loadSprite(
                    "drawables/loading.png", screenWidth * 0.5f,
                    screenHeight * 0.5f, screenHeight * 0.15f, screenHeight * 0.15f * 0.4f
                )
                settings = AppSettings.shared.create(context)

                settings.backdropSelector().update()
                batch = SpriteBatch()

                clockEnabled = settings.clockOption().isEnabled
                atmosphereEnabled = settings.atmosphereOption().isEnabled
                val landscape: Boolean = screenWidth >= screenHeight
                val mapSetting = (if (landscape) settings.landscapeMap() else settings.portraitMap())
                val mapSize = mapSetting.value() * screenHeight
                val atmosphereX = (if (landscape) settings.landscapeAtmosphere() else settings.portraitAtmosphere()).value()
                val atmosphereYSetting =
                    if (landscape) settings.landscapeAtmosphereY() else settings.portraitAtmosphereY()
                val atmosphereY = atmosphereYSetting.value()
                camera = OrthographicCamera(screenWidth.toFloat(), screenHeight.toFloat())
                // A near and far plane of ±mapSize hold the whole sphere, whose radius is only
                // mapSize / 2.
                camera.near = -mapSize
                camera.far = mapSize
                // Moves the view so the world origin, where the sphere sits, appears at (x ·
                // width, height − y · height) on screen, the same point startEarthLoad uses for
                // the atmosphere centre.
                camera.translate(
                    screenWidth * 0.5f - atmosphereX * screenWidth,
                    atmosphereY * screenHeight - screenHeight * 0.5f,
                    0.0f
                )
                camera.update()
                cameraController = CameraInputController(camera)

                inputEnabled = settings.inputOption().isEnabled
                // Touches then drive the camera controller; with input disabled the current input
                // processor is left as it is.
                if (inputEnabled) Gdx.input.inputProcessor = cameraController
                if (AppSettings.shared.isEnabled) {
                    modelBatch = ModelBatch()
                    val mapParams = TextureLoader.TextureParameter()
                    mapParams.magFilter = Texture.TextureFilter.Linear
                    mapParams.minFilter = Texture.TextureFilter.Linear
                    // Only queued here; renderFrame completes the load one assetManager.update()
                    // call at a time.
                    assetManager.load("map.png", Texture::class.java, mapParams)
                    environment = Environment()
                    environment.set(
                        ColorAttribute(ColorAttribute.AmbientLight, 0.15f, 0.15f, 0.15f, 1.0f)
                    )
                    val light = PointLight()

                    // White point light at (7500, 0, 7000) with intensity 1.25E8; that position is
                    // about 10,260 units from the origin, so its squared distance is about 1.05E8.
                    light.set(1f, 1f, 1f, 7500.0f, 0.0f, 7000.0f, 1.25E8f)
                    environment.add(light)
                }
                // The rotation setting times 60 gives degrees per second.
                rotationSpeed = settings.rotationOption().value() * 60.0F
                slowRotation = settings.rotationOption().value() >= 0.14f
                if (clockEnabled) {
                    clock = ClockWidget(context)
                }
                // StarField gets the same AssetManager, so its assets go when disposeAssets
                // disposes the manager.
                starField = StarField(assetManager)
                if (atmosphereEnabled) {
                    // Queued now, read in startEarthLoad through createSprite once loading has
                    // finished.
                    loadTexture("atmosphere.png")
                }
                settings.markFrame(SystemClock.uptimeMillis())
            }
        }


        override fun create() {
            super.create()
            initScene()
        }

        override fun render() {
            // A null PowerManager counts as screen on; music is told the state on every frame.
            screenOff = if (powerManager != null) {
                if (interactiveApi) !(powerManager?.isInteractive == true)
                else {
                    !(powerManager?.isScreenOn == true)
                }
            } else {
                false
            }
            music.setScreenOff(screenOff)
            if (screenOff) {
                pauseFrame()
            } else {
                renderFrame()
            }
        }


        private fun renderFrame() {
            screenOff = false
            Gdx.gl.glViewport(0, 0, screenWidth, screenHeight)
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT or GL20.GL_DEPTH_BUFFER_BIT)
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
            // A pending request from the settings forces one rebuild, and the flag is then
            // cleared.
            if (AppSettings.initPending) {
                initScene()
                AppSettings.initPending = false
            }
            // A change of either dimension rebuilds the scene, which resets assetsLoaded and
            // brings back the loading screen.
            if (screenHeight != Gdx.graphics.height) {
                initScene()
            } else {
                if (screenWidth != Gdx.graphics.width) {
                    initScene()
                }
            }
            if (assetsLoaded) {
                batch.begin()
                if (backdropReady) {
                    // Drawn with blending off, so its pixels replace the cleared colour; blending
                    // is turned back on for the star field.
                    batch.disableBlending()
                    backdrop.draw(batch)
                    batch.enableBlending()
                }
                starField.draw(batch)
                batch.end()
                cameraController.update()

                // the sphere is drawn twice: first with front faces culled, then with back faces culled
                modelBatch.begin(camera)
                instance.materials.get(0).set(cullFront)
                modelBatch.render(instance, environment)
                modelBatch.end()
                modelBatch.begin(camera)
                instance.materials.get(0).set(cullBack)

                if (rotationSpeed != 0.0f) instance.transform.rotate(
                    0.0f,
                    1.0f,
                    0.0f,
                    rotationSpeed * Gdx.graphics.deltaTime
                )
                modelBatch.render(instance, environment)
                modelBatch.end()
                // Drawn after the sphere, so the atmosphere and clock appear over it.
                if (atmosphereEnabled || clockEnabled) {
                    batch.begin()
                    if (atmosphereEnabled) atmosphereSprite.draw(batch)
                    if (clockEnabled) clock.draw(batch)
                    batch.end()


                }
                music.update()
                // below the rotation threshold, wait between frames unless the screen is being touched
                if (inputEnabled) {
                    if (!slowRotation) {
                        if (!Gdx.input.isTouched) {
                            sleep(10L)
                        }
                    }
                } else {
                    if (!slowRotation) {
                        sleep(10L)
                    }
                }
            } else {
                // update() loads part of the queue and returns true once all of it is done; after
                // that assetsLoaded keeps this branch from running, so startEarthLoad runs once
                // per build.
                if (assetManager.update()) {
                    assetsLoaded = true
                    startEarthLoad()
                }
                batch.begin()
                loadingImage.draw(batch)
                batch.end()
            }
        }


        /**
         * Draws nothing and waits 150 ms, so while the screen is off render is called at most
         * about 6 to 7 times per second.
         */
        private fun pauseFrame() {
            screenOff = true
            try {
                Thread.sleep(150L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }


        override fun dispose() {
            disposeAssets()
        }

        private fun disposeAssets() {
            // Releases what initScene built, also while assets are still loading; the model exists
            // only once a load has completed, and the flag is reset at the end.
            if (this::assetManager.isInitialized)
                assetManager.dispose()
            if (this::batch.isInitialized)
                batch.dispose()
            // modelBatch exists only under the shared flag, and the isInitialized checks keep a
            // first or failed build from touching unset fields.
            if (AppSettings.shared.isEnabled && this::modelBatch.isInitialized) {
                modelBatch.dispose()
                if (assetsLoaded) model.dispose()
            }
            if (this::clock.isInitialized)
                clock.dispose()
            if (this::music.isInitialized)
                music.dispose()
            // Makes the next initScene start in the loading state.
            assetsLoaded = false
        }

        /**
         * Left empty; render checks the screen state itself on every frame.
         */
        override fun pause() {
        }

        override fun resume() {
        }

        /**
         * centerX and centerY are offset by half the width and height, so they give the sprite's centre.
         */
        private fun loadSprite(assetName: String, centerX: Float, centerY: Float, width: Float, height: Float): Sprite {
            // Blocks until every queued asset is loaded, not only this one.
            val params = TextureLoader.TextureParameter()
            params.magFilter = Texture.TextureFilter.Linear
            params.minFilter = Texture.TextureFilter.Linear
            assetManager.load(assetName, Texture::class.java, params)
            assetManager.finishLoading()
            val texture = assetManager.get(assetName, Texture::class.java)
            return Sprite(texture).apply {
                setBounds(centerX - width * 0.5f, centerY - height * 0.5f, width, height)
            }

        }

        /**
         * Only queues the texture with linear filtering; it can be read after
         * assetManager.update() has returned true.
         */
        private fun loadTexture(assetName: String) {
            val params = TextureLoader.TextureParameter()
            params.magFilter = Texture.TextureFilter.Linear
            params.minFilter = Texture.TextureFilter.Linear
            assetManager.load(assetName, Texture::class.java, params)
        }

        /**
         * An interrupt is caught, its stack trace printed, and the frame carries on.
         */
        private fun sleep(millis: Long) {
            try {
                Thread.sleep(millis)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        /**
         * Expects the asset to be loaded already; centerX and centerY give the centre, as in loadSprite.
         */
        private fun createSprite(assetName: String, centerX: Float, centerY: Float, width: Float, height: Float): Sprite {
            // AssetManager.get throws if the asset has not finished loading, so this is called
            // only after loading has completed.
            val texture = assetManager.get(assetName, Texture::class.java)
            return Sprite(texture).apply {
                setBounds(centerX - width * 0.5f, centerY - height * 0.5f, width, height)
            }
        }

    }
}
