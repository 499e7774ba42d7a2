/*
 * A libGDX screen that draws the live wallpaper in layers: a background image, twinkling stars, a
 * textured sphere lit by a coloured point light, an optional atmosphere halo and an optional
 * digital clock. setquantities reads PrefClass_6 and builds every resource from it. render
 * rebuilds the scene when the static Preference_6.newSettings_6 flag is set or when the surface
 * size changes. disposeAll frees what setquantities created, so the two calls must stay paired.
 * resize follows the same dispose-then-rebuild order.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.graphics.Color;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class Earth_6
implements Screen,InputProcessor
{
	private int screenwidth,screenheight;
	/**
	 * One star_6 sprite is reused for every star, repositioned and resized before each draw.
	 */
	private Sprite back_6,star_6;
	private Sprite sfond_ora_6,atmosphere_6;
	//3D
	private Texture tex;
	private ModelBatch modelBatch;
	/**
	 * Cull-face attributes that render swaps onto the globe material between its two passes.
	 */
	private IntAttribute attr_back,attr_front;
	private ModelInstance instance;
	private Model model;
	private float starSize;
	/**
	 * Globe spin speed in degrees per second.
	 */
	private float earthRot_6;
	private Environment environment;
	private CameraInputController camController;
	private OrthographicCamera cam;
	private SpriteBatch batch;
	private boolean showora_6,showatmosphere_6;

	private float clockX_6,clockY_6;
	private String ora;
	private float fontx,fonty;
	private boolean format24h;
	private BitmapFont font;
	private static GlyphLayout glyphLayout = new GlyphLayout();
	private Texture font_texture;

	/**
	 * Pixel x,y for each star. starPhase runs from 0 to 510 and sets each star's size.
	 */
	private float[][] star_pos_6;
	private float[] starPhase,starSpeed,prevStarPhase;
	/**
	 * Time in milliseconds when the clock text was last rebuilt.
	 */
	private long checkClock_6=0;
	private Calendar cal=new GregorianCalendar();
	private float sleeptime;
	private int nr_stars=15;
	private String[] backgr_6={"bgn1_6.jpg","bgn2_6.jpg","bgn3_6.jpg","bgn4_6.jpg",
	                           "bgn5_6.jpg","bgn6_6.jpg","bgn7_6.jpg","bgn8_6.jpg",
	                           "bgn9_6.jpg","bgn10_6.jpg","bgn11_6.jpg","bgn12_6.jpg",
	                           "bgn13_6.jpg"};
	private Random random=new Random();
	Game game;

	public Earth_6(Game game)
	{
		this.game=game;
		star_pos_6=new float[nr_stars][2];
		setquantities();
	}

	@Override
	public void show()
	{
	}

	/**
	 * Loads a texture with linear filtering and centres a w×h sprite on (cx,cy). The sprite owns
	 * that texture, and disposeAll frees it through getTexture.
	 */
	private Sprite get_sprite(String tex_name,float cx,float cy, float w,float h)
	{
		Texture tex_6=new Texture(Gdx.files.internal(tex_name));
		tex_6.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Sprite newsprite=new Sprite(tex_6);
		newsprite.setBounds(cx-w*.5f,cy-h*.5f,w,h);
		return newsprite;
	}

	private void setquantities()
	{
		screenheight=Gdx.graphics.getHeight();
		screenwidth=Gdx.graphics.getWidth();

		prevStarPhase=new float[star_pos_6.length];
		starPhase=new float[star_pos_6.length];
		starSpeed=new float[star_pos_6.length]; 

		boolean lnd_6;
		for(int i=0;i<nr_stars;i++)
		{
			// Each star advances 1 to 2.5 phase units per frame, so one full cycle of 510 units
			// takes about 204 to 510 frames.
			starSpeed[i]=1F+1.5F*random.nextFloat();
			star_pos_6[i][0]=random.nextInt(screenwidth);
			star_pos_6[i][1]=random.nextInt(screenheight);
		}

		attr_front = new IntAttribute(IntAttribute.CullFace,GL20.GL_FRONT);
		attr_back = new IntAttribute(IntAttribute.CullFace,GL20.GL_BACK);

		Preference_6.globeUpdate=true;

		star_6=new Sprite(new Texture("star_6.png"));

		lnd_6=screenwidth>=screenheight;

		// This cast assumes the app runs as an AndroidLiveWallpaper.
		PrefClass_6 prefs = new PrefClass_6(((AndroidLiveWallpaper) Gdx.app).getContext());
		prefs.start();
		batch=new SpriteBatch();		

		showora_6=prefs.getShowClock();
		showatmosphere_6=prefs.getShowAtmosphere();

		int bg_index_6=prefs.getBackInd();
		format24h=prefs.getShow24h();

		//size of globus
		float globe_dim_6=prefs.getEarthSize()*(screenheight);

		//camera
		cam = new OrthographicCamera(screenwidth,screenheight);
		//sipas pozicionit
		cam.near=-globe_dim_6;
		// A depth range of plus or minus the diameter keeps the whole sphere, centred at the
		// origin, inside the clip volume.
		cam.far=globe_dim_6;
		// The camera is shifted so the globe at the origin appears at (posX·w, h−posY·h). For
		// example, posX=posY=0.5 leaves the camera unmoved and centres the globe.
		cam.translate(screenwidth*.5f-(prefs.getEarthPositionX()*screenwidth),(prefs.getEarthPositionY()*screenheight)-screenheight*.5f, 0);
		cam.update();
		camController = new CameraInputController(cam);
		// When touch is enabled, CameraInputController takes the input and can move the camera.
		if(prefs.getTouch())
			Gdx.input.setInputProcessor(camController);

		if(Preference_6.globeUpdate)
		{
			// globe
			modelBatch=new ModelBatch();

			tex=new Texture("newmap7_6.png");
			Material mat=new Material(TextureAttribute.createDiffuse(tex));
			mat.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f));// nice blending
			ModelBuilder modelBuilder=new ModelBuilder();
			model=modelBuilder.createSphere(globe_dim_6,globe_dim_6,globe_dim_6, 64, 64, GL20.GL_TRIANGLES, mat, Usage.Position | Usage.Normal | Usage.TextureCoordinates);
			instance=new ModelInstance(model);
			instance.nodes.get(0).parts.get(0).material.set(mat);
			instance.materials.get(0).set(new DepthTestAttribute(GL20.GL_LESS,true));

			// initial rotation
			instance.transform.rotate(0, 1, 0, 140);
			environment = new Environment();
			float r=Color.red(prefs.getLightColor())/255f;
			float g=Color.green(prefs.getLightColor())/255f;
			float b=Color.blue(prefs.getLightColor())/255f;

			// Ambient light is 15% of the chosen light colour. The point light uses the full
			// colour.
			environment.set(new ColorAttribute(ColorAttribute.AmbientLight, r*.15f, g*.15f, b*.15f, 1f));
			environment.add(new PointLight().set(r, g, b, 7500f, 0f, 7000f, 125000000f));
		}
		Preference_6.globeUpdate=true;

		// The halo is 1.23 times the globe diameter and sits at the same screen point as the
		// globe. The y value is flipped because the position preferences are measured from the
		// top.
		if(showatmosphere_6) atmosphere_6=get_sprite("atmosphere_6.png",prefs.getEarthPositionX()*screenwidth,screenheight-(prefs.getEarthPositionY()*screenheight),globe_dim_6*1.23f,globe_dim_6*1.23f);

		if (!lnd_6)//vertik
			back_6 = get_sprite(backgr_6[bg_index_6],screenwidth*.5F,screenheight*.5F,screenwidth,screenheight);
		else//horizontal
		{
			// In landscape the sprite is built with width and height swapped and rotated 90° about
			// its own centre, so the portrait image still fills the screen.
			back_6 = get_sprite(backgr_6[bg_index_6],screenwidth*.5F,screenheight*.5F,screenheight,screenwidth);
			back_6.setOrigin(screenheight*.5F,screenwidth*.5F);
			back_6.rotate(90);
		}
		clockX_6=screenwidth*prefs.getClockPositionX();
		clockY_6=screenheight-(screenheight*prefs.getClockPositionY());
		// Each unit of the rotation preference adds 60° per second.
		earthRot_6=prefs.getEarthRotation()*60;

		if(showora_6)
		{
			// The clock background is shifted right by 4% of clockSize·h and is half as tall as it
			// is wide.
			sfond_ora_6=get_sprite("sfond_ora_6.png", clockX_6+prefs.getClockSize()*screenheight*.04f, clockY_6, prefs.getClockSize()*screenheight, prefs.getClockSize()*.5f*screenheight);

			font_texture = new Texture(Gdx.files.internal("font_6.png"), true);
			font_texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			font = new BitmapFont(Gdx.files.internal("font_6.fnt"),new TextureRegion(font_texture), false);// true is Inverted Y
			// Scales the font so that the glyph texture's width maps to clockSize·h pixels.
			font.getData().setScale(prefs.getClockSize()*screenheight/font_texture.getWidth());
		}
	}

	private void draw_stars(SpriteBatch batch)
	{
		for (int i = 0; i < nr_stars; i++)
		{
			// Size is largest at phase 0 or 510 and zero at 255. For example, with h=1000 and
			// phase 127.5, the star is 20·0.5 = 10 px.
			starSize=(screenheight*0.02F)*(Math.abs(255-starPhase[i])/255.0F);
			star_6.setBounds(star_pos_6[i][0]-(starSize*0.5F),star_pos_6[i][1]-(starSize*0.5F),starSize,starSize);
			star_6.draw(batch);
			starPhase[i]=(starPhase[i]+starSpeed[i])%510;
			// When the phase crosses 255, where the star has zero size, the star moves to a new
			// random spot, so the jump is never visible.
			if ((starPhase[i]>255)&&(prevStarPhase[i]<=255))
			{
				star_pos_6[i][0]=random.nextInt(screenwidth);
				star_pos_6[i][1]=random.nextInt(screenheight);
			}
			prevStarPhase[i]=starPhase[i];
		}
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	private String mezero(int nr)
	{
		// Pads to two digits: 5 becomes "05" and 42 stays "42".
		return nr<10?"0"+nr:""+nr;
	}
	private void calculateOraFont(float cx,float cy)
	{
		// The text is rebuilt at most once a second, or at once if the system clock has moved
		// backwards.
		if (System.currentTimeMillis()>checkClock_6+1000||System.currentTimeMillis()<checkClock_6)
		{
			cal=Calendar.getInstance();
			// HOUR runs 0–11, so 12-hour mode maps it to 1–12 and shows noon and midnight as 12.
			ora=""+(format24h?cal.get(Calendar.HOUR_OF_DAY):(cal.get(Calendar.HOUR)+11)%12+1)+":"+mezero(cal.get(Calendar.MINUTE));
			glyphLayout.setText(font, ora);// builds and stores the layout without rendering it
			// Centres the text on (cx,cy). BitmapFont draws from the top of the text, so half the
			// height is added to y.
			fontx=(cx-glyphLayout.width*.5f);
			fonty=(glyphLayout.height*.5f+cy);
			checkClock_6=System.currentTimeMillis();
		}
	}

	@Override
	public void render(float delta)
	{
		// This flag is raised when settings are saved, for example by Choosbacku_6. All resources
		// are freed and rebuilt from the new preferences.
		if(Preference_6.newSettings_6)
		{
			disposeAll();
			setquantities();
			Preference_6.newSettings_6=false;
		}		
		if(screenheight!=Gdx.graphics.getHeight()||screenwidth!=Gdx.graphics.getWidth())
			setquantities();
		Gdx.gl.glViewport(0,0,screenwidth,screenheight);//spece for main screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);

		batch.begin();
		// The background covers the whole screen, so it is drawn without blending. Blending is
		// switched back on for the stars.
		batch.disableBlending();
		back_6.draw(batch);
		batch.enableBlending();
		draw_stars(batch);
		batch.end();

		camController.update();
		modelBatch.begin(cam);
		// The first pass culls front faces and draws the sphere's far side. The second pass culls
		// back faces and draws the near side over it, so the blended texture layers in the right
		// order.
		instance.materials.get(0).set(attr_front);
		modelBatch.render(instance,environment);
		modelBatch.end();

		modelBatch.begin(cam);
		instance.materials.get(0).set(attr_back);
		// The spin is applied in only one of the two passes, so the globe turns once per frame.
		instance.transform.rotate(0, 1, 0, earthRot_6*Gdx.graphics.getDeltaTime());
		modelBatch.render(instance,environment);
		modelBatch.end();

		if(showatmosphere_6)
		{
			batch.begin();
			atmosphere_6.draw(batch);
			batch.end();
		}

		if(showora_6)
		{
			batch.begin();
			sfond_ora_6.draw(batch);
			calculateOraFont(clockX_6,clockY_6);
			font.draw(batch,ora, fontx,fonty);
			batch.end();
		}

		// limit the frame time to about 30 ms
		try
		{
			// For example, a 20 ms frame leads to a 10 ms sleep, while a frame of 30 ms or more
			// gets no sleep.
			sleeptime=30f-1000*Gdx.graphics.getDeltaTime();
			if(sleeptime>0&&sleeptime<30f)
				Thread.sleep((long)sleeptime);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void dispose()
	{
		disposeAll();
	}

	private void disposeAll()
	{
		// Each sprite owns its texture, so the texture is disposed through the sprite.
		if(back_6!=null)back_6.getTexture().dispose();
		if(atmosphere_6!=null)atmosphere_6.getTexture().dispose();
		if(sfond_ora_6!=null)sfond_ora_6.getTexture().dispose();
		if(star_6!=null)star_6.getTexture().dispose();
		if(batch!=null)batch.dispose();
		if(Preference_6.globeUpdate)
		{
			if(tex!=null)tex.dispose();
			if(modelBatch!=null)modelBatch.dispose();
			if(model!=null)model.dispose();
		}
		if(font!=null)font.dispose();
		if (font_texture!=null)font_texture.dispose();

		System.gc();
	}

	@Override
	public void resize(int width, int height)
	{
		// Rebuilds only when the size actually changes, freeing the old resources first.
		if(screenwidth!=width||screenheight!=height)
		{
			screenheight=Gdx.graphics.getHeight();
			screenwidth=Gdx.graphics.getWidth();
			disposeAll();
			setquantities();
			System.gc();
		}
	}

	@Override
	public void resume()
	{
		// Resets the globe to no rotation, replacing the 140° starting turn from setquantities.
		instance.transform.setToRotation(0,1,0,0);
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// Key presses are reported as handled.
		return true;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX,int screenY,int pointer,int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX,int screenY,int pointer)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX,int screenY,int pointer,int button)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX,int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX,float amountY)
	{
		return false;
	}	
}
