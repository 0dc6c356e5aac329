/*
 * Parses a plist's top-level dict into a key-to-text map, turns that map into emitter settings,
 * then simulates a fixed pool of particles in act() and draws them in draw(). Live particles
 * occupy the first count slots of the array. act() emits into slot count and swaps each dead
 * particle with the last live one, so no particles are allocated after construction. Emission
 * stops once elapsed passes a non-negative duration, and reset() turns it back on. The actor
 * removes itself once it is idle and empty, if autoRemoveOnFinish is set.
 */
package com.elrotro.particleutil;

import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Particle emitter read from a cocos2d-style .plist particle file (gravity mode only). Particles
 * are spawned at the actor's position, at maxParticles / particleLifespan per second.
 */
public class CCParticleActor extends Actor {
    private final Texture texture;
    private final Particle[] particles;
    private final float life, lifeVar, speed, speedVar, angle, angleVar, gravityX, gravityY;
    private final float posVarX, posVarY, startSize, startSizeVar, endSize, endSizeVar;
    private final Color startColor, startColorVar, endColor, endColorVar;
    private final int blendSrc, blendDst;
    /**
     * A negative duration means no end; elapsed counts emitting time, and emitCounter carries
     * leftover time between emissions.
     */
    private float duration, elapsed, emitCounter;
    /**
     * count is the number of live particles at the front of the array; positionType 1 stores
     * particle positions in the parent's coordinates rather than relative to the actor.
     */
    private int count, positionType;
    private boolean active = true, autoRemoveOnFinish = true;

    /** Reads the emitter from the plist at path; its texture lies in the same folder. */
    public CCParticleActor(String path) {
        XmlReader.Element dict = new XmlReader().parse(Resource.getFile(path))
                .getChildByName("dict");
        ObjectMap<String, String> v = new ObjectMap<>();
        // Plist dicts alternate key and value elements, so children are read in pairs; an unpaired
        // trailing key is skipped by the i + 1 bound.
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            XmlReader.Element value = dict.getChild(i + 1);
            // Booleans are empty elements (<true/>), so their name stands for their value.
            v.put(dict.getChild(i).getText(),
                    value.getText() != null ? value.getText() : value.getName());
        }
        // The pool size is fixed here; a missing maxParticles gives an empty pool, and then
        // nothing is ever emitted.
        particles = new Particle[(int) num(v, "maxParticles")];
        for (int i = 0; i < particles.length; i++) particles[i] = new Particle();
        life = num(v, "particleLifespan");
        lifeVar = num(v, "particleLifespanVariance");
        speed = num(v, "speed");
        speedVar = num(v, "speedVariance");
        angle = num(v, "angle");
        angleVar = num(v, "angleVariance");
        gravityX = num(v, "gravityx");
        gravityY = num(v, "gravityy");
        posVarX = num(v, "sourcePositionVariancex");
        posVarY = num(v, "sourcePositionVariancey");
        startSize = num(v, "startParticleSize");
        startSizeVar = num(v, "startParticleSizeVariance");
        endSize = num(v, "finishParticleSize");
        endSizeVar = num(v, "finishParticleSizeVariance");
        startColor = color(v, "startColor");
        startColorVar = color(v, "startColorVariance");
        endColor = color(v, "finishColor");
        endColorVar = color(v, "finishColorVariance");
        blendSrc = (int) num(v, "blendFuncSource");
        blendDst = (int) num(v, "blendFuncDestination");
        duration = num(v, "duration");
        // The folder part is everything up to and including the last '/', so fx/star.plist with
        // textureFileName star.png loads fx/star.png. A path with no '/' gives index 0 and the
        // bare file name. Resource loads the file as a Texture because the name does not end in
        // .atlas or .mp3.
        texture = Resource.getResource().get(path.substring(0, path.lastIndexOf('/') + 1)
                + v.get("textureFileName"));
    }

    private static float num(ObjectMap<String, String> v, String key) {
        // An absent key reads as 0; text that is not a number throws NumberFormatException.
        return Float.parseFloat(v.get(key, "0"));
    }

    private static Color color(ObjectMap<String, String> v, String prefix) {
        return new Color(num(v, prefix + "Red"), num(v, prefix + "Green"), num(v, prefix + "Blue"),
                num(v, prefix + "Alpha"));
    }

    /** 1: particles stay where they were emitted when the actor moves; otherwise they follow it. */
    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    /** When on, the actor removes itself from its parent once emission and all particles end. */
    public void setAutoRemoveOnFinish(boolean autoRemoveOnFinish) {
        this.autoRemoveOnFinish = autoRemoveOnFinish;
    }

    /** Emits for this many seconds from now (or from the next reset); -1 emits forever. */
    public void set_duration(float duration) {
        this.duration = duration;
        elapsed = 0;
    }

    /** Clears the live particles and starts emitting again. */
    public void reset() {
        count = 0;
        elapsed = emitCounter = 0;
        active = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (active) {
            // One particle per life / maxParticles seconds. For example, life 2 and 100 particles
            // give one particle every 0.02 s, so the pool fills just as the first particles die.
            float interval = life / particles.length;
            // Time accrues only while a slot is free, so a full pool does not store up a burst to
            // release later.
            if (count < particles.length) emitCounter += delta;
            while (count < particles.length && emitCounter > interval) {
                emit(particles[count++]);
                emitCounter -= interval;
            }
            elapsed += delta;
            // Checked after emitting, so the frame that crosses duration still emits its
            // particles.
            if (duration >= 0 && elapsed > duration) active = false;
        }
        for (int i = 0; i < count; i++) {
            Particle p = particles[i];
            p.time -= delta;
            if (p.time <= 0) {
                // Swap-remove: the last live particle moves into slot i, which i-- makes the loop
                // examine again. The dead object is parked just past the live ones for emit to
                // reuse.
                particles[i--] = particles[--count];
                particles[count] = p;
                continue;
            }
            p.vx += gravityX * delta;
            p.vy += gravityY * delta;
            p.x += p.vx * delta;
            p.y += p.vy * delta;
            // Size is floored at zero, because a shrinking rate can overshoot in the last frame.
            p.size = Math.max(0, p.size + p.dSize * delta);
            p.color.add(p.dr * delta, p.dg * delta, p.db * delta, p.da * delta);
        }
        // Removal waits until emission has stopped and every particle has died.
        if (!active && count == 0 && autoRemoveOnFinish) remove();
    }

    private void emit(Particle p) {
        // The lifetime is life ± lifeVar, uniform and floored at zero; a zero lifetime makes the
        // particle die on its next act().
        float t = Math.max(0, life + lifeVar * rnd());
        p.time = t;
        // With positionType 1 the actor's position at birth is baked in. Otherwise draw adds the
        // current position, so the particles follow the actor.
        p.x = posVarX * rnd() + (positionType == 1 ? getX() : 0);
        p.y = posVarY * rnd() + (positionType == 1 ? getY() : 0);
        float a = angle + angleVar * rnd(), s = speed + speedVar * rnd();
        // Angles are in degrees from +x, counter-clockwise; for example, angle 90 and speed 100
        // give vx 0 and vy 100.
        p.vx = MathUtils.cosDeg(a) * s;
        p.vy = MathUtils.sinDeg(a) * s;
        p.size = Math.max(0, startSize + startSizeVar * rnd());
        // A finish size of -1 keeps the start size, as in cocos.
        p.dSize = endSize == -1 || t == 0 ? 0
                : (Math.max(0, endSize + endSizeVar * rnd()) - p.size) / t;
        p.color.set(startColor.r + startColorVar.r * rnd(), startColor.g + startColorVar.g * rnd(),
                startColor.b + startColorVar.b * rnd(), startColor.a + startColorVar.a * rnd());
        // The colour rates cover the change from the start colour to a clamped end colour over
        // exactly the lifetime; k stays 0 for a zero lifetime to avoid dividing by zero.
        float k = t == 0 ? 0 : 1 / t;
        p.dr = (MathUtils.clamp(endColor.r + endColorVar.r * rnd(), 0, 1) - p.color.r) * k;
        p.dg = (MathUtils.clamp(endColor.g + endColorVar.g * rnd(), 0, 1) - p.color.g) * k;
        p.db = (MathUtils.clamp(endColor.b + endColorVar.b * rnd(), 0, 1) - p.color.b) * k;
        p.da = (MathUtils.clamp(endColor.a + endColorVar.a * rnd(), 0, 1) - p.color.a) * k;
    }

    private static float rnd() {
        return MathUtils.random(-1f, 1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (count == 0) return;
        // The batch's blend functions and colour are saved here and restored after the loop, so
        // actors drawn next are unaffected.
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        int srcA = batch.getBlendSrcFuncAlpha(), dstA = batch.getBlendDstFuncAlpha();
        float oldColor = batch.getPackedColor(), alpha = getColor().a * parentAlpha;
        float ox = positionType == 1 ? 0 : getX(), oy = positionType == 1 ? 0 : getY();
        batch.setBlendFunction(blendSrc, blendDst);
        for (int i = 0; i < count; i++) {
            Particle p = particles[i];
            Color c = p.color;
            batch.setColor(c.r, c.g, c.b, c.a * alpha);
            // Each particle is drawn as a square of side size, centred on its position.
            batch.draw(texture, ox + p.x - p.size / 2, oy + p.y - p.size / 2, p.size, p.size);
        }
        batch.setBlendFunctionSeparate(src, dst, srcA, dstA);
        batch.setPackedColor(oldColor);
    }

    /** One live particle: position, velocity, size and colour with their rates of change. */
    private static final class Particle {
        final Color color = new Color();
        float x, y, vx, vy, size, dSize, dr, dg, db, da, time;
    }
}
