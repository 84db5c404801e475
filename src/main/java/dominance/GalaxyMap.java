/*
 * The star-map screen: update reads input and steps the camera at a fixed rate, and render draws
 * the stars, the system network, selection markers and a side panel for the chosen system. The
 * selected and previously selected systems cross-fade through selectionChangeFade. The play button
 * starts a Game with the preview ship's layout. The ship preview is rebuilt whenever
 * PlayerShip.defaultShipType changes, so update must run before render first uses shipPreview.
 */
package dominance;

import dominance.ui.Button;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.Stopwatch;
import cyrator.time.Time;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class GalaxyMap extends ImmediateContent {

	Stopwatch backgroundTimer = new Stopwatch();
	DeltaFrameTimer frameTimer = new DeltaFrameTimer();
	
	StarBackground background = new StarBackground();
	Vec2f viewport = new Vec2f(0,0);
	
	Vec2f dir = new Vec2f(0,0);
	
	float zoom = 1;
	
	GalaxySector[] sectors;
	
	Color[] colors = {Color.WHITE,Team.GREEN.shieldColor,Team.PURPLE.shieldColor,Team.RED.shieldColor,Team.BLUE.shieldColor};
	GalaxyNetwork network = new GalaxyNetwork();
	
	StarSystem selectedSystem;
	StarSystem previousSelectedSystem;
	/**
	 * Set to 0 when the selection changes and eased toward 1; the new selection is drawn with this
	 * strength and the previous one with 1 minus it.
	 */
	float selectionChangeFade = 1;

	Button playButton = new Button(new Vec2f(Core.currentScreen.getAspect().x-0.25f-0.0625f,0.03125f),new Vec2f(0.25f,0.1f),"play");
	Button shipEditButton = new Button(new Vec2f(0.6f-0.355f,0.03125f),new Vec2f(0.25f,0.1f),"edit");
	
	Ship shipPreview = null;

	public void render(){
		pushMatrix();

		Vec2f aspect = Core.currentScreen.getAspect();
		
		translate(aspect.x/2,aspect.y/2);
		
		background.render(this, viewport.div(new Vec2f(0.005f,0.005f)), zoom);
		
		translate(-viewport.x,-viewport.y);

		
		// The network strength is (1-(zoom-0.5)/0.5)^5: 0 at zoom 1, 1 at zoom 0.5, and about 2.49
		// at the zoom target of 0.4.
		network.render(this, viewport, (float)Math.pow(1-(zoom-0.5f)/0.5f,5));

    	StarSystem[] systemSelections = new StarSystem[] {selectedSystem,previousSelectedSystem};
    	float[] selectionStrengths = new float[] {selectionChangeFade,1-selectionChangeFade};
		
    	for(int selection = 0; selection < 2; selection++) {
        	StarSystem system = systemSelections[selection];
        	float strength = selectionStrengths[selection];
    		if(system != null) {
    			Vec2f coord = system.screenCoord();
    			drawRing(coord, 0.012f, 0.019f, 20, new Color(Color.WHITE,.5f*strength),new Color(Color.WHITE,.05f*strength));
    			// The angle wraps every 10000 ms, and height bobs 5.1 times per turn.
    			float angle = (float)(Time.millis()%10000)/10000f*360;
    			float height = MathUtil.sin(angle*5.1f);

    			pushMatrix();
    			translate(coord.x, coord.y);
    			rotate(angle);

    			// Three triangles 120 degrees apart circle the marker.
    			for(int i = 0; i < 3; i++) {
    				
    				drawTriangle(
    						new Vec2f(0,0.018f+height*0.0015f),
    						new Vec2f(-0.002f,0.023f+height*0.0015f),
    						new Vec2f(0.002f,0.023f+height*0.0015f),
    						new Color(Color.WHITE,(0.375f+height*0.125f)*strength), null);
    				rotate(120);
    			}
    			
    			popMatrix();
    		}
    	}
		// The matrix is popped before the panels so they are drawn in screen space, not shifted by
		// the viewport.
		popMatrix();
		for(int selection = 0; selection < systemSelections.length; selection++) {
        	StarSystem system = systemSelections[selection];
        	float strength = selectionStrengths[selection];
    		if(system != null) {
    			// Both selections draw their panels on top of each other with their own strengths,
    			// which makes the panels cross-fade.
    			drawBox(new Vec4f(aspect.x-0.375f,0,0.375f,0.25f), strength,true,true,true,false);
    			drawBox(new Vec4f(0,0,0.25f,0.25f), strength,true,true,true,false);
    			drawBox(new Vec4f(0.01f,0.01f,0.23f,0.23f), strength,true,true,true,true);
    			drawBox(new Vec4f(0.245f,0,0.26f,0.141f), strength,false,true,true,false);
    			
    			pushMatrix();
    			translate(0.125f,0.125f);
				// Scales the preview so its outer range fits 0.08 screen units.
				shipPreview.render(this, 0.08f/(shipPreview.outerRange*0.005f),strength);
				popMatrix();
				

				if(strength > 0.1f) {
	    			shipEditButton.render(this);
	    			playButton.render(this);

	    			// Black quads over the buttons darken them as strength falls.
	    			drawQuad(playButton.screenBounds(), new Color(Color.BLACK,1-strength), null);
	    			drawQuad(shipEditButton.screenBounds(), new Color(Color.BLACK,1-strength), null);
	    			
	    			int spawns = system.linkedSystems.size();
	    			float dis = 0.074375f;
	    			Vec4f buttonBounds = playButton.screenBounds();
	    			// Centres the row of linked-system rings near the play button: it starts at
	    			// the button centre minus half the row width, plus 0.04.
	    			float pos = buttonBounds.x+buttonBounds.z*0.5f-spawns*0.5f*dis+0.04f;
	    			for(int i = 0; i < spawns; i++) {
	    				drawRing(new Vec2f(pos,0.1875f),0.010f,0.02f,16, new Color(system.linkedSystems.get(i).teamColor(),0), new Color(system.linkedSystems.get(i).teamColor(),strength));
	    				drawRing(new Vec2f(pos,0.1875f),0.022f,0.026f,32, new Color(Color.WHITE,strength));
	    				pos += dis;
	    			}
				}
    		}
		}
		
		// fade in / out
		drawQuad(new Vec4f(new Vec2f(0,0),Core.currentScreen.getAspect()), new Color(Color.BLACK,zoom*zoom-0.25f), null);
	}


    /**
     * Draws a white box, then an inset black box 0.005 in on each flagged edge, leaving white
     * border strips; with left and right set, x grows by 0.005 and width shrinks by 0.01.
     */
    private void drawBox(Vec4f box, float visibility, boolean left, boolean right, boolean top, boolean bottom) {
		drawQuad(box, new Color(Color.WHITE,visibility), null);
		box = box.clone();
		box.x = left ?  box.x+0.005f : box.x;
		box.y = bottom ? box.y+0.005f : box.y;
		box.z = left ? box.z-(right ? 0.01f : 0.005f) : box.z-(right ? 0.005f : 0.0f);
		box.w = bottom ? box.w-(top ? 0.01f : 0.005f) : box.w-(top ? 0.005f : 0.0f);
		drawQuad(box, new Color(Color.BLACK,visibility*1.2f), null);
	}
	public void update(){

		if(Key.ESC.wasTyped()){
			new PauseMenu(this);
		}
		// Copies the preview's devices into the default ship type before starting the game, and
		// resets the fade and zoom so the map zooms in again afterwards.
		if(playButton.wasClicked() && playButton.enabled && selectedSystem != null) {
			PlayerShip.defaultShipType = new ShipType(shipPreview.deviceList);
			Core.currentScreen.bindContent(new Game(selectedSystem, this));
    		selectionChangeFade = 0;
    		zoom = 1;
		}
		if(shipEditButton.wasClicked() && selectedSystem != null) {
			new ShipEditor(this, shipPreview);
			// Returns early, so no camera steps run on this call.
			return;
		}
		if(MouseButton.LEFT.wasClicked() && !playButton.isHovered() && !shipEditButton.isHovered()) {
			previousSelectedSystem = selectedSystem;
			// Can become null, which clears the selection and gives camera control back to the
			// player.
			selectedSystem = network.hoveredSystem();
    		selectionChangeFade = 0;
    		if(selectedSystem != null) {
				playButton.enabled = false;
				for(StarSystem system : selectedSystem.linkedSystems) {
					if(system.currentTeam != selectedSystem.currentTeam && system.currentTeam != null) {
						// Play is enabled only when some linked system is held by a non-null team
						// other than the selected system's.
						playButton.enabled = true;
					}
				}
    		}
		}
		

		// Camera and fades advance in fixed 0.01 steps, so their speed does not depend on the
		// frame rate.
		int newFrames = frameTimer.getNewFrames(0.01d);
		for(int i = 0; i < newFrames; i++){

			if(selectedSystem == null) {
				Vec2f mousePos = Mouse.posInScreen().div(Core.currentScreen.getAspect());
				boolean inWindow = Mouse.insideWindow();
				boolean left = (inWindow && mousePos.x < 0.05f) || Key.LEFT.isDown() || Key.A.isDown();
				boolean right = (inWindow && mousePos.x > 0.95f) || Key.RIGHT.isDown() || Key.D.isDown();
				boolean down = (inWindow && mousePos.y < 0.05f) || Key.DOWN.isDown() || Key.S.isDown();
				boolean up = (inWindow && mousePos.y > 0.95f) || Key.UP.isDown() || Key.W.isDown();
				// Eases velocity as (30·dir + input)/31, so holding one direction converges to
				// 0.015 per step.
				this.dir = this.dir
						.mul(new Vec2f(30,30))
						.add(new Vec2f(left ? (right ? 0 : -0.015f) : (right ? 0.015f : 0),down ? (up ? 0 : -0.015f) : (up ? 0.015f : 0)))
						.div(new Vec2f(31,31));
					
			}
			else {
				Vec2f screenCoord = selectedSystem.screenCoord();
				float dis = MathUtil.distance(screenCoord, viewport);
				// When far away, the camera steers toward a unit vector with weight 1/21; when
				// close, it moves 4% of the remaining offset each step.
				if(dis > 0.5f) {
					Vec2f dir = MathUtil.normalize(screenCoord.sub(viewport));
					this.dir = this.dir.mul(new Vec2f(20,20)).add(dir).div(new Vec2f(21,21));
				}
				else {
					this.dir = screenCoord.sub(viewport).mul(new Vec2f(0.04f,0.04f));
				}
			}
			
			viewport = viewport.add(this.dir);
			
			// Each step moves zoom 1/31 of the way toward 0.4.
			zoom = (zoom*30+0.4f)/31;
		
	        network.update(viewport);

	    	selectionChangeFade = (selectionChangeFade*5+1)/6;

	    	// The type is compared by reference, so only a new ShipType object triggers a rebuild.
	    	if(shipPreview == null || shipPreview.type != PlayerShip.defaultShipType) {
	    		shipPreview = new Ship(PlayerShip.defaultShipType, Team.BLUE,new DeltaFrameTimer());
	    		shipPreview.recalculate();
	    	}
		}
		
	}
}
